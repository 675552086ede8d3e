/*
 * Builds and shows a two-button alert dialog and passes the user's choice to a callback.
 */
package com.alvenor.mlbookscan.Util;

import android.app.AlertDialog;
import android.content.Context;

public class LayoutDialogUtil {

    /**
     * A confirm dialog: the sure button reports true, the cancel button false.
     */
    public static void showSureDialog(Context context, String title, String text, boolean cancelable, boolean cancelOnTouchOutside,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, (d, which) -> listener.result(false))
                .setPositiveButton(sureText, (d, which) -> listener.result(true))
                .create();
        // Set on the dialog because the builder has no such option. cancelable governs dismissal
        // by the back key, this governs taps outside, and neither way of closing calls the
        // listener.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    /**
     * The callback gets true from the sure button and false from the cancel button, once per
     * click.
     */
    public interface OnResultClickListener {
        void result(boolean isSuccess);
    }
}
