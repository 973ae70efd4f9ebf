/*
 * Feeds data messages to FirebaseMessagingService.onMessageReceived and inspects the notification
 * it posts with id 1. A web link in the data becomes the notification's tap target; with none, the
 * tap opens MainActivity. A phone number adds a call action that dials the number and removes the
 * notification; with no phone, the notification has no actions. A boot broadcast must start the
 * messaging service.
 */
package com.symeren.traveltodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    /**
     * Builds a message that always has a title and text, adding link and phone only when they are
     * non-null. Returns whatever notification has id 1 afterwards.
     */
    private static Notification receive(String link, String phone)
    {
        RemoteMessage.Builder message = new RemoteMessage.Builder("traveltodo@fcm.googleapis.com")
                .addData("title", "Soldes d'été").addData("message", "Jusqu'à -30% sur les hôtels de Djerba");
        if (link != null)
        {
            message.addData("link", link);
        }
        if (phone != null)
        {
            message.addData("phone", phone);
        }
        // The notification is read right after this call, so it must be posted during
        // onMessageReceived itself.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call posts with the same id, so a later message replaces the earlier notification.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void pushShowsItsNotificationWhoseCallActionDialsAndClosesIt() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = receive("http://www.traveltodo.com/soldes", "+21671000000");
        assertEquals("Soldes d'été", shadowOf(notification).getContentTitle());
        assertEquals("Jusqu'à -30% sur les hôtels de Djerba", shadowOf(notification).getBigText());
        assertEquals("http://www.traveltodo.com/soldes", shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        assertEquals("Appeler Traveltodo", notification.actions[0].title);
        // Fires the call action's PendingIntent. Idling the main looper then lets the work it
        // triggers run before the started activity is read.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+21671000000", dial.getDataString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the call action, notification 1 is gone.
        assertNull(shadowOf(manager).getNotification(1));

        // An https link is kept as the tap target just like an http one.
        notification = receive("https://www.traveltodo.com/soldes", null);
        assertEquals("https://www.traveltodo.com/soldes", shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        // no web link: its tap opens the app; no phone: no call action
        notification = receive(null, null);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // With no phone the actions array is null, not empty.
        assertNull(notification.actions);
    }

    @Test
    public void bootStartsTheMessagingService()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The package makes the boot broadcast reach only this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
