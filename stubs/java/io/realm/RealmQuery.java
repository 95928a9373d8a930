package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Stand-in for Realm's query (the Realm database can't be had here, see Realm): each equalTo keeps
 * the stored objects whose field of that name holds the value; the results are the stored objects.
 */
public class RealmQuery<E> {

    private final Class<E> mClass;
    private final List<E> mRows;

    RealmQuery(Class<E> clazz, List<E> table) {
        mClass = clazz;
        mRows = new ArrayList<>(table);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return keepEqual(fieldName, value);
    }

    private RealmQuery<E> keepEqual(String fieldName, Object value) {
        Field field = Realm.field(mClass, fieldName);
        try {
            for (Iterator<E> it = mRows.iterator(); it.hasNext(); ) {
                Object fieldValue = field.get(it.next());
                if (fieldValue == null ? value != null : !fieldValue.equals(value)) {
                    it.remove();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public E findFirst() {
        return mRows.isEmpty() ? null : mRows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRows);
    }
}
