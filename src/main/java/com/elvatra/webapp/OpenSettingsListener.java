/*
 * Positive-button listener for the no-network prompt that opens the system Settings screen through
 * the host context; dismissing the dialog is left to the framework's button handling.
 */
package com.elvatra.webapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    OpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }
}
