package io.realm;

import java.util.ArrayList;

/*
 * Stand-in for Realm's list field type (the Realm database can't be had here, see Realm): a plain
 * list; Realm copies its elements along with the object that holds it.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
