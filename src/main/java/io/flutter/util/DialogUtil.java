/*
 * Shows a two-button confirmation alert with the caller's title and message. The positive button
 * calls onConfirm, and the negative button calls onCancel with the dialog that was clicked.
 */
package io.flutter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public  static void showConfirmationDialog(
            Context context,
            String title,
            String content,
            OnConfirmCallback callbacks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is created and shown in one chain, so this must run on the UI thread with a
        // context that can show a window, such as an Activity.
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", (dialog, which) ->  callbacks.onConfirm())
                .setNegativeButton("取消", (dialog, which) ->  callbacks.onCancel(dialog))
                .create().show();
    }

    /**
     * The interface On confirm callback.
     */
    public interface OnConfirmCallback{
        /**
         * On confirm.
         */
        void onConfirm();

        /**
         * On cancel.
         *
         * @param dialog the dialog
         */
        void onCancel(DialogInterface dialog);
    }
}
