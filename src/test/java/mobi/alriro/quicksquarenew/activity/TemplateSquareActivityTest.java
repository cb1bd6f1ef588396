package mobi.alriro.quicksquarenew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.share.ShareActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateSquareActivityTest {

    private Uri picture(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // What the gallery hands on after the picker answers with these pictures.
    private Intent pick(int key, Intent result) {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("start_activity_key", key)).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(key == 1, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        assertTrue(gallery.isFinishing());
        return shadow.getNextStartedActivity();
    }

    // Saves the screen's square and returns the picture the share screen opens on.
    private Bitmap save(Activity screen) throws Exception {
        screen.findViewById(R.id.template_save).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("save_poolen_flag", false));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(share.getData().getPath())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(SysConfig.getImageQuality(), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
        return saved;
    }

    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16
                && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    @Test
    public void collageOfPickedPicturesIsSavedAsOneSquare() throws Exception {
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", picture("red.png", Color.RED, 300, 300));
        clip.addItem(new ClipData.Item(picture("blue.png", Color.BLUE, 300, 300)));
        result.setClipData(clip);
        Intent next = pick(1, result);
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());

        Bitmap saved = save(Robolectric.buildActivity(TemplateCollageActivity.class, next).setup().get());
        int size = saved.getWidth();
        assertTrue(near(saved.getPixel(size / 4, size / 2), Color.RED));
        assertTrue(near(saved.getPixel(size * 3 / 4, size / 2), Color.BLUE));
    }

    @Test
    public void onePictureIsSavedWholeInsideTheSquare() throws Exception {
        Uri wide = picture("green.png", Color.GREEN, 400, 200);
        Intent next = pick(0, new Intent().setData(wide));
        assertEquals(TemplateSquareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(wide.toString(), next.getStringExtra("uri"));

        Bitmap saved = save(Robolectric.buildActivity(TemplateSquareActivity.class, next).setup().get());
        int size = saved.getWidth();
        assertTrue(near(saved.getPixel(size / 2, size / 2), Color.GREEN));
        assertTrue(near(saved.getPixel(5, size / 2), Color.GREEN));
        assertTrue(near(saved.getPixel(size / 2, 5), Color.WHITE));
    }

    @Test
    public void unreadablePictureEndsInTheErrorToast() {
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(new File("/no/such.jpg")).toString());
        Activity screen = Robolectric.buildActivity(TemplateSquareActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.get_file_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickerStartsNothing() {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("start_activity_key", 1)).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(gallery.isFinishing());
        assertNull(shadow.getNextStartedActivity());
    }
}
