/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification.
 * onMessageReceived passes the message to showNotification, which copies the data payload into a
 * NotificationMessage, using empty strings when link or phone is missing. displayNotification then
 * builds and posts the notification. A web link makes a tap open that URL; otherwise a tap opens
 * MainActivity. A phone number adds a call action that broadcasts to NotificationCallReceiver.
 * generateNotification is a variant whose call action opens the dialer directly.
 */
package com.symeren.traveltodo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.symeren.traveltodo.definitions.NotificationMessage;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Log tag built from the simple class name.
     */
    private static String TAG = FirebaseMessagingService.class.getSimpleName();

    /**
     * Runs for each message delivered to the service and hands it straight to showNotification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        showNotification(remoteMessage);

    }


    private void showNotification(RemoteMessage notification){

        // Only the data payload is read. Title and message are copied as they are and stay null if
        // the sender omits them. Link and phone fall back to empty strings, so the later contains
        // and equalsIgnoreCase calls never run on null.
        NotificationMessage informations = new NotificationMessage();

        informations.setTitle(notification.getData().get("title"));
        informations.setMessage(notification.getData().get("message"));
        if(notification.getData().get("link") != null)
            informations.setLink(notification.getData().get("link"));
        else
            informations.setLink("");
        if(notification.getData().get("phone") != null)
            informations.setPhone(notification.getData().get("phone"));
        else
            informations.setPhone("");

        displayNotification(this, informations);

        Log.v(TAG, "Push Received");
    }


    private void displayNotification(Context context, NotificationMessage informations) {

        // requestCall stays 0 unless a phone number is present, and it then decides whether the
        // call action is added.
        int requestCode = 0;
        int requestCall = 0;
        int defaultFlag = 0;
        long when = System.currentTimeMillis();

        CharSequence name = getString(R.string.channel_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Intent intent;
        if(informations.getLink().contains("http://") || informations.getLink().contains("https://"))
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(informations.getLink()));
        }
        else
        {
            intent = new Intent(this, MainActivity.class);

        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, defaultFlag);

        PendingIntent phoneIntent = null;
        // A non-empty phone builds a broadcast to NotificationCallReceiver carrying the number
        // under "PhoneToCall". FLAG_UPDATE_CURRENT makes a later push replace the extra in the
        // matching pending intent.
        if(!informations.getPhone().equalsIgnoreCase(""))
        {
            requestCall = 1;

            Intent call = new Intent(context, NotificationCallReceiver.class).putExtra("PhoneToCall", informations.getPhone());
            phoneIntent = PendingIntent.getBroadcast(context, requestCode, call, PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // The channel id here has to match the channel created below, because on Android O and
        // later a notification is only shown on an existing channel.
        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this)
                .setCategory(Notification.CATEGORY_PROMO)
                .setContentTitle(informations.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(informations.getMessage()))
                .setTicker(informations.getTitle())
                .setWhen(when)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setChannelId("my_channel_01")
                .setContentIntent(contentIntent);

        // Repeating this on every push creates no duplicates, since the system keeps a single
        // channel per id.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(
                    "my_channel_01", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);

        }

        if(requestCall != 0)
        {
            builderNotification.addAction(android.R.drawable.ic_menu_call, "Appeler Traveltodo", phoneIntent);
        }


        // The fixed id 1 makes each new push replace the notification still on screen instead of
        // stacking.
        notificationManager.notify(1, builderNotification.build());

    }


    /**
     * Builds the call action with ACTION_DIAL and a tel: URI instead of a broadcast, and uses the
     * launcher icon. It sets no channel id and posts under id 789.
     */
    private void generateNotification(Context context, NotificationMessage informations)
    {
        int requestCode = 0;
        int requestCall = 0;
        int defaultFlag = 0;
        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = null;
        if(informations.getLink().contains("http://") || informations.getLink().contains("https://"))
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(informations.getLink()));
        }
        else
        {
            intent = new Intent(this, MainActivity.class);

        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, defaultFlag);

        PendingIntent phoneIntent = null;
        if(!informations.getPhone().equalsIgnoreCase(""))
        {
            requestCall = 1;

            Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", informations.getPhone(), null));
            phoneIntent = PendingIntent.getActivity(context, requestCode, call, PendingIntent.FLAG_UPDATE_CURRENT);

        }

        // At or below JELLY_BEAN nothing is posted.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            Log.v(TAG, "Post JB Notif");

            NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(this)
                    .setCategory(Notification.CATEGORY_PROMO)
                    .setContentTitle(informations.getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(informations.getMessage()))
                    .setTicker(informations.getTitle())
                    .setWhen(when)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            if(requestCall != 0)
            {
                builderNotification.addAction(android.R.drawable.ic_menu_call, "Appeler Traveltodo", phoneIntent);
            }

            notificationManager.notify(789, builderNotification.build());

        }

    }

}
