/*
 * Removes every notification this app has posted, through the system NotificationManager obtained
 * from the given context. Other apps' notifications are left alone.
 */
package com.torririx.voyacabs.fcm;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Clears every notification the app shows.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
