package io.realm;

import java.util.AbstractList;
import java.util.List;

/*
 * Stand-in for Realm's query results (the Realm database can't be had here, see Realm): a
 * read-only list of the stored objects that matched.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> mRows;

    RealmResults(List<E> rows) {
        mRows = rows;
    }

    @Override
    public E get(int location) {
        return mRows.get(location);
    }

    @Override
    public int size() {
        return mRows.size();
    }
}
