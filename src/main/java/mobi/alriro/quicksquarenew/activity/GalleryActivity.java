/*
 * Opens the system content picker for one or more images and forwards whatever was chosen to
 * TemplateCollageActivity as the uris extra. It shows no screen of its own and finishes once the
 * result arrives, whether or not anything was picked.
 */
package mobi.alriro.quicksquarenew.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.common.activity.TemplateCollageActivity;

/**
 * Hands over to the system picker for the pictures of a collage (both callers pass
 * start_activity_key 1), then the collage screen.
 */
public class GalleryActivity extends BaseActivity {
    private static final int PICK_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Multi-select results come in the clip data. A single pick may fill only data's Uri,
            // which is taken when the clip gave none.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // A cancel or an empty pick starts nothing, and finish still runs in every case.
        if (!uris.isEmpty()) {
            startActivity(new Intent(this, TemplateCollageActivity.class).putParcelableArrayListExtra("uris", uris));
        }
        finish();
    }
}
