/*
 * Robolectric starts MyAndroidFirebaseMsgService, hands it RemoteMessages through
 * onMessageReceived and reads back what it posts through the shadow NotificationManager. A numeric
 * tag serves as the notification id. A dash suffix on the tag posts silently, and the suffix
 * "cancel" removes that notification instead. A null or empty tag posts under an id of at least
 * 1000 with sound, and a push without a body posts nothing.
 */
package ir.ixrora.zing2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.provider.Settings;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MyAndroidFirebaseMsgServiceTest {
    /**
     * JUnit builds a new test object for each test, so each test gets a fresh service with no
     * leftover notifications.
     */
    MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
    NotificationManager manager = (NotificationManager) service.getSystemService(Service.NOTIFICATION_SERVICE);

    Notification push(String body, String tag, int id) {
        service.onMessageReceived(new RemoteMessage(body, tag));
        // Gives null when nothing is posted under id.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void taggedPushIsShownWithSoundAndIcons() {
        Notification n = push("hello", "42", 42);
        assertEquals("زینگ", shadowOf(n).getContentTitle());
        assertEquals("hello", shadowOf(n).getContentText());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, n.sound);
        assertEquals(R.drawable.logo, n.getSmallIcon().getResId());
        assertEquals(48, n.getLargeIcon().getBitmap().getWidth());
    }

    @Test
    public void suffixedTagUpdatesSilentlyAndCancelRemoves() {
        push("first", "7", 7);
        Notification n = push("second", "7-update", 7);
        assertEquals("second", shadowOf(n).getContentText());
        assertNull(n.sound);
        // An empty suffix after the dash still counts as silent.
        assertNull(push("third", "8-", 8).sound);
        assertNull(push("", "7-cancel", 7));
        assertNotNull(shadowOf(manager).getNotification(8));
    }

    @Test
    public void untaggedPushIsShownUnderRandomIdWithSound() {
        for (String tag : new String[] {null, ""}) {
            service.onMessageReceived(new RemoteMessage("hello", tag));
            // Reading index 0 relies on exactly one active notification, and the cancelAll below
            // keeps that true for the next tag.
            assertTrue(manager.getActiveNotifications()[0].getId() >= 1000);
            assertNotNull(manager.getActiveNotifications()[0].getNotification().sound);
            manager.cancelAll();
        }
    }

    @Test
    public void dataOnlyPushIsIgnored() {
        assertNull(push(null, "9", 9));
    }
}
