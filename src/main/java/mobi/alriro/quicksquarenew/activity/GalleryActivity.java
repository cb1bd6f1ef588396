package mobi.alriro.quicksquarenew.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.common.activity.TemplateCollageActivity;

/**
 * Hands over to the system picker: several pictures for a collage (start_activity_key 1), then
 * the collage screen; one picture otherwise, then the square screen.
 */
public class GalleryActivity extends BaseActivity {
    private static final int PICK_IMAGES = 1;
    private boolean collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collage = getIntent().getIntExtra("start_activity_key", 0) == 1;
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, collage);
            startActivityForResult(intent, PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (collage && !uris.isEmpty()) {
            startActivity(new Intent(this, TemplateCollageActivity.class).putParcelableArrayListExtra("uris", uris));
        } else if (!uris.isEmpty()) {
            startActivity(new Intent(this, TemplateSquareActivity.class).putExtra("uri", uris.get(0).toString()));
        }
        finish();
    }
}
