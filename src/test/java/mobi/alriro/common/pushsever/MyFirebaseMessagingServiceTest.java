/*
 * Robolectric tests of the push service: a received message has its data logged under the
 * service's tag and, when it carries a title and a body, is posted as a notification on a
 * registered channel; a new token is logged as well.
 */
package mobi.alriro.common.pushsever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Must equal the service's log tag, since logged() reads only the entries under it.
     */
    private static final String TAG = "MyFirebaseMessagingServ";

    /**
     * True when any entry under that tag contains the text, whatever its level or position.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messageIsLoggedAndPostedAsANotification() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Data alone posts nothing.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("sale", "on"), null, null));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("sale", "on"), "New stickers", "Ten new packs"));

        assertTrue(logged("sale=on"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one after two messages, so the data-only message added none.
        assertEquals(1, posted.size());
        assertEquals("New stickers", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Ten new packs", shadowOf(posted.get(0)).getContentText());
        // The channel the notification names must exist in the manager, not just be named.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
    }

    @Test
    public void newTokenIsLogged() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-42");
        assertTrue(logged("token-42"));
    }
}
