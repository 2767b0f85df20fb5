/*
 * Shows a two-button confirm dialog and routes each button to OnBtnClickListener. The dialog
 * closes on either button even with a null listener. Cancelling by the back key or an outside
 * touch calls neither callback.
 */
package com.library.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {

    public static void showConfirmDialog(Context context, String message, String negativeText, String positiveText, OnBtnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negativeText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegative();
                    }
                })
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositive();
                    }
                })
                .show();
    }

    public interface OnBtnClickListener {
        void onPositive();

        void onNegative();
    }
}
