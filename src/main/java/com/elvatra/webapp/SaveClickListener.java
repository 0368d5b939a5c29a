/*
 * Confirm-button listener for the save-image dialog that starts SaveImageTask on a background
 * thread with no arguments; the task takes the image address from the activity's downloadUrl.
 */
package com.elvatra.webapp;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final AlertDialog.Builder dialogBuilder;

    SaveClickListener(MainActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.dialogBuilder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SaveImageTask(activity).execute(new String[0]);
        dialogBuilder.create().dismiss();
    }
}
