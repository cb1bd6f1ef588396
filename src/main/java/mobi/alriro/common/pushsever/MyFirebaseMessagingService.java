/*
 * Firebase Cloud Messaging service. Each incoming push is logged, and a push that carries a
 * notification part is posted through NotificationManager on the "push" channel.
 */
package mobi.alriro.common.pushsever;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import mobi.alriro.quicksquarenew.R;

/**
 * Push messages are logged; one with a notification part is shown as a notification with its title
 * and body. Refreshed tokens are logged.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * On API 26 and above, every notification posted by this service belongs to this channel.
     */
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMessagingServ", "onMessageReceived: "+remoteMessage.getData());
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }
    }

    private void showNotification(String title,String body) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second channel, so calling
        // this before every notification is harmless. Without it, API 26+ would refuse to show the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is the current time in milliseconds truncated to an int.
        // Notifications posted in different milliseconds therefore get different ids and do not
        // replace one another.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push).setContentTitle(title).setContentText(body).build());
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMessagingServ", "Refreshed token: " + token);

    }
}
