/*
 * Static output helpers: m writes a debug-level log entry and tMaker shows a long-duration toast.
 */
package ru.seldaza;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Processing outputs
 */

public class VVEL {
    public static void m(String TAG, String Message) {
        Log.d(TAG, Message);
    }

    public static void tMaker(Context context, String Message){
        Toast.makeText(context, Message,Toast.LENGTH_LONG).show();
    }
}
