/*
 * Reads and writes the app's settings in the private "settings" preference file, using each
 * SettingKey's enum name as its key. Writes use apply, so they show in later reads at once and
 * reach the disk in the background.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one preference file, keyed by SettingKey.
 */
public class SettingsUtils {
    private static final String FILE = "settings";

    /**
     * Each constant's name is its stored key, so renaming one leaves any value saved under the old
     * name unread.
     */
    public enum SettingKey {
        OUTSIZE, OUTSIZE_INT, ISBUY_AD
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, SettingKey key, String defaultValue) {
        return prefs(context).getString(key.name(), defaultValue);
    }

    public static void putString(Context context, SettingKey key, String value) {
        prefs(context).edit().putString(key.name(), value).apply();
    }

    public static void putInt(Context context, SettingKey key, int value) {
        prefs(context).edit().putInt(key.name(), value).apply();
    }

    public static boolean getBoolean(Context context, SettingKey key, boolean defaultValue) {
        return prefs(context).getBoolean(key.name(), defaultValue);
    }
}
