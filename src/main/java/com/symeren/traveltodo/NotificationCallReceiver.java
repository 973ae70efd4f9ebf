/*
 * Handles a broadcast by cancelling notification 1 and opening the dialer with the number from the
 * "PhoneToCall" extra. Any exception is only printed.
 */
package com.symeren.traveltodo;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String sPhoneNumber = intent.getStringExtra("PhoneToCall");

        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1);

            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + sPhoneNumber));
            // NEW_TASK is required because a receiver's context is not an activity and cannot
            // start one into an existing task.
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(dial);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
