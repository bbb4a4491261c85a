/*
 * Handles a broadcast by reading its integer "tag" extra into a field. Intents with no extras
 * return early, and any exception is logged rather than thrown.
 */
package fenlatro.cep.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fenlatro.android.commonutilities.utilities.Logger;

public class NotificationReceiver extends BroadcastReceiver {
    private String TAG = "NotificationReceiver";

    private int tag = -1;
    private int tag_examNotice = 1;
    private int tag_msg = 2;
    private int tag_examResult = 3;
    private int tag_downloadAppVersion = 4;
    Intent detailIntent;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // Bundle.getInt yields 0 when the key is absent, so a missing tag replaces the -1
            // default with 0.
            tag = extras.getInt("tag");
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
    }
}
