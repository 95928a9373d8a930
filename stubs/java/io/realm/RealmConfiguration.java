package io.realm;

import android.content.Context;

/*
 * Stand-in for Realm's configuration (the Realm database can't be had here, see Realm): each built
 * configuration owns its own in-memory store, which starts empty.
 */
public class RealmConfiguration {

    final Realm mRealm = new Realm();

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
