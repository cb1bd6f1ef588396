package collage.lib.common.core.service.tracking;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics events, sent through the FirebaseAnalytics instance the application hands in.
 */
public class AnalyticsHelper {
    private static FirebaseAnalytics analytics;
    // The brush sticker editor's event: which pack each placed sticker came from.
    public static final String stickerEventName = "brush_sticker";

    public enum EventType {
        Event_Click
    }

    public static void init(FirebaseAnalytics instance) {
        analytics = instance;
    }

    // Null before init.
    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * One event named category, with its action and label. Nothing is sent before init.
     */
    public static void logEvent(String category, String action, String label) {
        if (analytics == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        analytics.logEvent(category, bundle);
    }
}
