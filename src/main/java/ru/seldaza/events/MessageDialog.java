/*
 * Shows alert dialogs through static methods: one plain dismissible message, and two retry
 * prompts. The retry button closes the dialog and then calls the caller's DialogCallback.onRetry.
 * The retry prompts take their title, message and button text from string resources, so callers
 * pass only a context and a callback. Both return without showing anything when the context is
 * null, and the two-argument form also does nothing for an Activity that is finishing.
 */
package ru.seldaza.events;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import ru.seldaza.R;

public class MessageDialog {

    /**
     * Has no null check on context. Title and message are shown as given, with no buttons, and the
     * dialog is cancelable so the back key closes it.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(true)
                .setTitle(title)
                .setMessage(message);

        builder.create().show();

    }

    /**
     * Not cancelable, so the retry button is the only way to close it, and every close leads to
     * onRetry.
     */
    public static void showAlert(final Context context, final DialogCallback dialogCallback) {
        if (context == null
                || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false)
                .setTitle(context.getString(R.string.alert_title_1))
                .setMessage(context.getString(R.string.alert_message_1))
                .setPositiveButton(context.getString(R.string.alert_btn_reply), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialogCallback.onRetry();
                    }
                });

        builder.create().show();

    }

    /**
     * Same as the two-argument form, but the caller chooses cancelability and there is no
     * finishing-Activity check. If the user cancels instead of pressing retry, onRetry is never
     * called.
     */
    public static void showAlert(final Context context, final DialogCallback dialogCallback, boolean isCancelable) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(isCancelable)
                .setTitle(context.getString(R.string.alert_title_1))
                .setMessage(context.getString(R.string.alert_message_1))
                .setPositiveButton(context.getString(R.string.alert_btn_reply), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialogCallback.onRetry();
                    }
                });

        builder.create().show();

    }


    /**
     * Runs once per press of the retry button, after the dialog has been cancelled.
     */
    public interface DialogCallback {
        void onRetry();
    }
}
