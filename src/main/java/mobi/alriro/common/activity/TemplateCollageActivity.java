package mobi.alriro.common.activity;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.quicksquarenew.activity.TemplateSquareActivity;

/**
 * The pictures given as "uris" (a Uri list) in a square grid; Back and Save as on the square
 * screen.
 */
public class TemplateCollageActivity extends TemplateSquareActivity {
    // The first three characters of the version name; the application sets it at start.
    public static String version = "1.0";

    @Override
    protected List<Uri> pictureUris() {
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("uris");
        return uris == null ? new ArrayList<Uri>() : uris;
    }
}
