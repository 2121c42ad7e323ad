/*
 * Tests the reminder receiver by writing one weekday into the notification frequency set, calling
 * onReceive directly and reading what the shadow NotificationManager holds.
 */
package com.talnonix.commondiary.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talnonix.commondiary.MainActivity;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.AppSettings;
import app.resources.StringIds;

/** J21: the reminder alarm posts the notification only on the weekdays chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationReceiverTest {

    Application app;
    NotificationManager manager;
    /**
     * Calendar numbers days from 1 (Sunday) to 7 (Saturday); the frequency set stores these
     * numbers as strings.
     */
    int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

    @Before
    public void setUp() {
        // Reset so getInstance builds settings afresh instead of reusing an earlier test's.
        AppSettings.instance = null;
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void receiveWithDays(int day) {
        AppSettings.getInstance(app).editor
                .putStringSet("settings_key_notif_frequency", Collections.singleton(String.valueOf(day))).commit();
        new MyNotificationReceiver().onReceive(app, new Intent(app, MyNotificationReceiver.class));
    }

    @Test
    public void chosenWeekdayPostsNotificationOpeningTheDiary() {
        receiveWithDays(today);
        // The notification is posted with id 0 and opens MainActivity through its content intent.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(StringIds.notif_title), shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void otherWeekdayPostsNothing() {
        // today % 7 + 1 is the next weekday, wrapping Saturday (7) to Sunday (1), so it is never
        // today.
        receiveWithDays(today % 7 + 1);
        assertEquals(0, shadowOf(manager).size());
    }
}
