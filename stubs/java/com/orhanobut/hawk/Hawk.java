package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/*
 * Stand-in for Hawk, the key-value storage library, which can't be had here. Each value is kept
 * in the app's SharedPreferences as its class name, a new line, and its JSON (Gson), so it
 * survives a restart and get gives back the type that was put.
 */
public final class Hawk {

    private static final String PREFS_NAME = "Hawk";
    private static final Gson GSON = new Gson();
    private static SharedPreferences sPrefs;

    private Hawk() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;

        Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void build() {
            sPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /** Stores the value under key; a null value removes the key. */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return prefs().edit().remove(key).commit();
        }
        return prefs().edit().putString(key, value.getClass().getName() + "\n" + GSON.toJson(value)).commit();
    }

    /** The value stored under key, or null when there is none. */
    public static <T> T get(String key) {
        String stored = prefs().getString(key, null);
        if (stored == null) {
            return null;
        }
        int cut = stored.indexOf('\n');
        try {
            return (T) GSON.fromJson(stored.substring(cut + 1), Class.forName(stored.substring(0, cut)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Stored class not found for key " + key, e);
        }
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean deleteAll() {
        return prefs().edit().clear().commit();
    }

    private static SharedPreferences prefs() {
        if (sPrefs == null) {
            throw new IllegalStateException("Hawk.init(context).build() must be called first");
        }
        return sPrefs;
    }
}
