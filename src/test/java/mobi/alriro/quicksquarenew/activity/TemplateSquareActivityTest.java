/*
 * Robolectric tests, run with native graphics, that drive the square and collage screens from a
 * picked picture to the saved square. Each test writes solid-colour PNGs into the app cache and
 * hands them to a screen in one of two ways: through the gallery's picker result, or as a "uri"
 * extra. The test then clicks save and decodes the file named by the ShareActivity intent that the
 * screen starts. Finally it checks that file's size and samples pixel colours to see where each
 * picture landed.
 */
package mobi.alriro.quicksquarenew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import midatix.github.com.base_libs.Utils.TestFiles;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.share.ShareActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateSquareActivityTest {

    /**
     * Fills a width by height bitmap with one colour and writes it as a lossless PNG under the
     * given file name in the cache dir, so every pixel keeps that exact colour. A second call with
     * the same name overwrites the first file.
     */
    private Uri picture(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // What the gallery hands on after the picker answers with result.
    private Intent pick(Intent result) {
        // The gallery, started with start_activity_key 1, must open a multi-select GET_CONTENT
        // picker at once. receiveResult then plays the picker answering RESULT_OK with result.
        // What the gallery starts next is returned, or null if it starts nothing.
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("start_activity_key", 1)).setup().get();
        ShadowActivity shadow = shadowOf(gallery);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        return shadow.getNextStartedActivity();
    }

    // Saves the screen's square and returns the picture the share screen opens on.
    private Bitmap save(Activity screen) throws Exception {
        screen.findViewById(R.id.template_save).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("save_poolen_flag", false));
        // getData() must be a path-based uri here, since its path is read straight as a file.
        Bitmap saved = BitmapFactory.decodeFile(share.getData().getPath());
        // The share buttons hand the file on through the FileProvider.
        TestFiles.forgetFileProviderRoots();
        // getUriForFile throws for a file outside the provider's configured roots, so this line
        // fails unless the saved file lies inside one.
        assertNotNull(FileProvider.getUriForFile(screen, "mobi.alriro.quicksquarenew", new File(share.getData().getPath())));
        assertEquals(SysConfig.getImageQuality(), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
        return saved;
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha. For example, (250, 3,
     * 4) against red (255, 0, 0) gives 5 + 3 + 4 = 12, which passes because it is under 30.
     */
    private static void assertNear(int expected, int color) {
        assertTrue(Math.abs(Color.red(color) - Color.red(expected)) + Math.abs(Color.green(color) - Color.green(expected))
                + Math.abs(Color.blue(color) - Color.blue(expected)) < 30);
    }

    @Test
    public void collageOfPickedPicturesIsSavedAsOneSquare() throws Exception {
        // Only clip data is set and no data uri. Red is the first item and blue the second.
        ClipData clip = ClipData.newRawUri("", picture("red.png", Color.RED, 300, 300));
        clip.addItem(new ClipData.Item(picture("blue.png", Color.BLUE, 300, 300)));
        Intent result = new Intent();
        result.setClipData(clip);
        Intent next = pick(result);
        // Two picked pictures must lead to the collage screen rather than the single-square
        // screen.
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());

        Bitmap saved = save(Robolectric.buildActivity(TemplateCollageActivity.class, next).setup().get());
        int size = saved.getWidth();
        // Samples the middle row at a quarter and three quarters of the width. For a side of 1000
        // these are (250, 500), which must be red, and (750, 500), which must be blue.
        assertNear(Color.RED, saved.getPixel(size / 4, size / 2));
        assertNear(Color.BLUE, saved.getPixel(size * 3 / 4, size / 2));
    }

    @Test
    public void onePictureIsSavedWholeInsideTheSquare() throws Exception {
        // The home hands the picked picture on as "uri".
        Intent next = new Intent().putExtra("uri", picture("green.png", Color.GREEN, 400, 200).toString());
        // A 400 by 200 picture is 2:1, so fitting it whole leaves unfilled space above and below
        // it.
        Bitmap saved = save(Robolectric.buildActivity(TemplateSquareActivity.class, next).setup().get());
        int size = saved.getWidth();
        // The left edge at mid-height must be the green picture, but the top centre must be white
        // background. This shows the picture is scaled to fit whole rather than cropped to fill
        // the square.
        assertNear(Color.GREEN, saved.getPixel(3, size / 2));
        assertNear(Color.WHITE, saved.getPixel(size / 2, 3));
    }

    @Test
    public void unreadablePictureEndsInTheErrorToast() {
        // The file uri points at a path that does not exist, so the screen must finish during
        // setup and show the get_file_error toast.
        Intent intent = new Intent().putExtra("uri", "file:///no/such.jpg");
        Activity screen = Robolectric.buildActivity(TemplateSquareActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.get_file_error), ShadowToast.getTextOfLatestToast());
    }
}
