/*
 * Negative-button listener for the no-network prompt: it dismisses the dialog and, when built with
 * finishOnCancel set, also finishes the host if that context is an Activity.
 */
package com.elvatra.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final boolean finishOnCancel;
    final Context context;

    DismissClickListener(boolean finishOnCancel, Context context) {
        this.finishOnCancel = finishOnCancel;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishOnCancel){
            // Only an Activity can be finished; with any other Context the dialog just closes.
            if (context instanceof Activity){
                ((Activity) context).finish();
            }
        }
    }
}
