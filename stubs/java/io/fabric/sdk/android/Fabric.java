package io.fabric.sdk.android;

import android.content.Context;

/*
 * Stand-in for Fabric, which starts the Crashlytics crash-reporting service; the service can't be
 * had here, so this starts nothing.
 */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
