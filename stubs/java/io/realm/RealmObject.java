package io.realm;

/*
 * Stand-in for Realm's base class of stored objects (the Realm database can't be had here, see
 * Realm). It has no fields of its own, so Gson and Realm's copies see only the model's fields.
 */
public abstract class RealmObject {
}
