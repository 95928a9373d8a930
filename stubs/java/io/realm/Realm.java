package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the Realm database, which can't be had here (its native engine does not load on
 * this host). Objects are kept in memory, one table per class, for each configuration; the default
 * configuration's store is the one getDefaultInstance gives. Queries read fields by name through
 * reflection and return the stored objects themselves, copyToRealm stores a deep copy (objects it
 * refers to are stored too, as Realm does), copyFromRealm gives deep copies, and writes outside a
 * transaction throw IllegalStateException. Instances are counted as Realm counts them: each
 * getDefaultInstance opens one, close releases one, and a Realm with none open refuses use.
 */
public class Realm {

    private static RealmConfiguration sDefaultConfiguration;

    private final Map<Class<?>, List<Object>> mTables = new HashMap<>();
    private boolean mInTransaction;
    private int mOpenCount;

    Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        sDefaultConfiguration.mRealm.mOpenCount++;
        return sDefaultConfiguration.mRealm;
    }

    public void close() {
        if (mOpenCount > 0) {
            mOpenCount--;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, (List<E>) (List<?>) table(clazz));
    }

    public void beginTransaction() {
        checkOpen();
        if (mInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        mInTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        mInTransaction = false;
    }

    /** Runs the transaction and commits it; if it throws, the transaction is ended and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            mInTransaction = false;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return (E) copy(object, true, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        ArrayList<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            copies.add((E) copy(object, false, done));
        }
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = mTables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            mTables.put(clazz, table);
        }
        return table;
    }

    private void checkOpen() {
        if (mOpenCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    /** Copies a RealmObject field by field; RealmObjects and RealmLists it holds are copied too. */
    @SuppressWarnings("unchecked")
    private Object copy(Object value, boolean store, Map<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<Object>) value) {
                list.add(copy(element, store, done));
            }
            return list;
        }
        if (!(value instanceof RealmObject)) {
            return value;
        }
        List<Object> table = table(value.getClass());
        if (done.containsKey(value)) {
            return done.get(value);
        }
        if (store && containsSame(table, value)) {
            return value;
        }
        try {
            Constructor<?> constructor = value.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object result = constructor.newInstance();
            done.put(value, result);
            for (Class<?> c = value.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        field.set(result, copy(field.get(value), store, done));
                    }
                }
            }
            if (store) {
                table.add(result);
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + value.getClass().getName(), e);
        }
    }

    private static boolean containsSame(List<Object> table, Object value) {
        for (Object row : table) {
            if (row == value) {
                return true;
            }
        }
        return false;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }
}
