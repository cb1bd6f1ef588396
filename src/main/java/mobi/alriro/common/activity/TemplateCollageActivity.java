package mobi.alriro.common.activity;

import android.app.Activity;

public class TemplateCollageActivity extends Activity {
    // The first three characters of the version name; the application sets it at start.
    public static String version = "1.0";
}
