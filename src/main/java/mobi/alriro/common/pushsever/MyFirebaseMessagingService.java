package mobi.alriro.common.pushsever;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Push messages and refreshed tokens are only logged here. showNotification receives the title and
 * body pair read from the message.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMessagingServ", "onMessageReceived: "+remoteMessage.Q());
        showNotification(remoteMessage.P().c(),remoteMessage.P().a());
    }

    private void showNotification(String title,String name) {
    }

    @Override
    public void q(String token) {
        Log.d("MyFirebaseMessagingServ", "Refreshed token: " + token);

    }
}
