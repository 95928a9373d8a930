/*
 * Application subclass that, at process start, sets up crash reporting, Hawk key-value storage and
 * the default Realm configuration, and publishes itself in a static field.
 */
package ru.seldaza;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Main class
 */
public class SeldaZaApp extends Application {
    /**
     * Assigned in onCreate, so it stays null until the application has been created.
     */
    public static SeldaZaApp instance;

    @Override
    public void onCreate() {
        Fabric.with(this, new Crashlytics());
        Hawk.init(this).build();
        instance = this;
        // The RealmConfiguration is created using the builder pattern.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(this)
                .build();
        // Use the config
        Realm.setDefaultConfiguration(realmConfiguration);
        super.onCreate();
    }
}
