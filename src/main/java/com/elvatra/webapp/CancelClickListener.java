/*
 * Negative-button listener for the save-image dialog; its click body is empty, so pressing it only
 * closes the dialog.
 */
package com.elvatra.webapp;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
