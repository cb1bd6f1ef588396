/*
 * Robolectric tests of the share screen, fed with a real save. Before each test the square screen
 * saves a copy of a bundled asset, and the resulting intent and file are kept for the test. The
 * tests relaunch ShareActivity from that intent and click its buttons. They read back what it
 * started through the shadow activity, and what it showed through the shadow dialog and toast
 * records. Installed apps, network state and the ad result are set per test; waiting advances the
 * main looper's clock so that posted ad loads run.
 */
package mobi.alriro.quicksquarenew.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.TestFiles;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.activity.TemplateSquareActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The saved picture and the intent pointing at it. savedPicture rebuilds both before each
     * test.
     */
    private File file;
    private Intent saved;

    // The square screen saves a picture and hands the share screen its intent.
    @Before
    public void savedPicture() throws Exception {
        TestFiles.forgetFileProviderRoots();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ad/collagemaker_native.jpg")) {
            // Files.copy without a replace option fails if picked.jpg already exists, so this
            // relies on the cache dir not holding it when the test starts.
            Files.copy(in, picked.toPath());
        }
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(picked).toString());
        TemplateSquareActivity square = Robolectric.buildActivity(TemplateSquareActivity.class, intent).setup().get();
        square.findViewById(R.id.template_save).performClick();
        saved = shadowOf(square).getNextStartedActivity();
        file = new File(saved.getData().getPath());
    }

    @After
    public void adsFill() {
        // NativeAd.error is static and outlives a test, so a NO_FILL set by one test is cleared
        // here before the next.
        NativeAd.error = null;
    }

    private ShareActivity launch() {
        return Robolectric.buildActivity(ShareActivity.class, saved).setup().get();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, so the package looks installed
     * to the screen under test.
     */
    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Clicks the view and returns what it started, or null if the click started nothing.
     */
    private static Intent tap(ShareActivity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, including delayed
     * posts such as ad loads.
     */
    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsThePictureSavePathRatesOnceOpensThePictureBackAndHome() throws Exception {
        ShareActivity screen = launch();
        assertNotNull(((ImageView) screen.findViewById(R.id.save_image)).getDrawable());
        // Saving twice must show the file path each time, while the shown-dialog count stays at 1.
        // The dialog therefore appears on the first save only.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.btn_share_save).performClick();
            wait(200);
            assertEquals(file.getPath(), ((TextView) screen.findViewById(R.id.save_done)).getText().toString());
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        }

        // Tapping the preview opens the file through the FileProvider uri, not a file uri.
        assertEquals(FileProvider.getUriForFile(screen, "mobi.alriro.quicksquarenew", file), tap(screen, R.id.save_image).getData());
        // Launched with a MediaStore uri instead, the picture opens by that uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The shadow content resolver creates a row and returns its uri, which the second screen
        // receives as "save_uri" instead of as intent data.
        Uri media = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = screen.getContentResolver().openOutputStream(media)) {
            Files.copy(file.toPath(), out);
        }
        ShareActivity byMedia = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("save_uri", media.toString())).setup().get();
        assertEquals(media, tap(byMedia, R.id.save_image).getData());

        // Back starts nothing and only finishes the screen, so a fresh screen is launched before
        // testing home.
        assertNull(tap(screen, R.id.save_back));
        assertTrue(screen.isFinishing());
        screen = launch();
        assertEquals("mobi.alriro.quicksquarenew.InsquareActivity", tap(screen, R.id.save_back_home).getComponent().getClassName());
    }

    @Test
    public void eachButtonSendsThePictureToItsTargetWithItsTag() {
        ShareActivity screen = launch();
        Uri picture = FileProvider.getUriForFile(screen, "mobi.alriro.quicksquarenew", file);
        // Twitter is not installed yet, so nothing starts and the app_not_installed toast shows.
        assertNull(tap(screen, R.id.btn_share_twitter));
        assertEquals(screen.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());

        int[] buttons = {R.id.btn_share_twitter, R.id.btn_share_whatsapp, R.id.btn_share_facebook};
        String[] targets = {OtherAppPackages.twitterPackage, OtherAppPackages.whatsappPackage, OtherAppPackages.facebookPackage};
        // Facebook gets no EXTRA_TEXT at all, while the other two get the #InSquare tag.
        String[] tags = {"#InSquare", "#InSquare", null};
        for (int i = 0; i < buttons.length; i++) {
            // Each target is installed just before its tap, and the sent intent must be addressed
            // to that package.
            install(screen, targets[i]);
            Intent sent = tap(screen, buttons[i]);
            assertEquals(targets[i], sent.getPackage());
            assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(tags[i], sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        for (int button : new int[]{R.id.btn_share_mail, R.id.btn_share_more}) {
            // Mail and more go through a chooser, so the real share intent is read from its
            // EXTRA_INTENT.
            Intent chosen = tap(screen, button).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(picture, chosen.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(button == R.id.btn_share_mail ? "message/rfc822" : "image/jpeg", chosen.getType());
        }

        // The settings' hashtag switch is off: no tag goes out.
        PreferenceUtils.putString(screen, "sysconfig", "hashtag", "n");
        // Twitter is still installed from the loop above, so this tap does start an intent, but it
        // must now carry no text.
        assertNull(tap(screen, R.id.btn_share_twitter).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adSlotShowsThePromoUntilAnAdOrTheFallbackLoads() {
        ShareActivity screen = launch();
        LinearLayout slot = screen.findViewById(R.id.facebook_native);
        // Before any ad loads, the slot's second child is the promo image.
        ImageView promo = (ImageView) slot.getChildAt(1);
        assertNotNull(promo.getDrawable());
        wait(1000);
        assertEquals("Sample ad", ((TextView) screen.findViewById(R.id.nativeAdTitle)).getText().toString());
        // After a second, the sample ad has filled the title and the promo has been removed from
        // the slot.
        assertEquals(-1, slot.indexOfChild(promo));

        // No ad: online the fallback view takes the slot, offline the promo stays.
        NativeAd.error = AdError.NO_FILL;
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                // Clearing the active network info makes the device look offline for the screen
                // launched next.
                shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            screen = launch();
            slot = screen.findViewById(R.id.facebook_native);
            wait(1000);
            assertEquals(online ? View.VISIBLE : View.GONE, screen.findViewById(R.id.ad_view).getVisibility());
            // Online, the fallback ad_view shows and the slot holds one child; offline, ad_view is
            // gone and the slot keeps two children.
            assertEquals(online ? 1 : 2, slot.getChildCount());
        }
    }

    @Test
    public void tagsDialogSavesAndCopiesTheTagsThenSharesToInstagram() {
        ShareActivity screen = launch();
        install(screen, OtherAppPackages.instagramPackage);
        // Even with Instagram installed, this tap starts nothing at once; it opens the tags
        // dialog, prefilled from copy_message_2 in tags_xml.
        assertNull(tap(screen, R.id.btn_share_ins_no));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.copy_message);
        assertEquals(message.getText().toString(), PreferenceUtils.getString(screen, "tags_xml", "copy_message_2"));

        message.setText("#mine");
        // The copy button must store the edited text in copy_message_2 and put it on the
        // clipboard. It must then start Instagram and close the dialog.
        dialog.findViewById(R.id.copy_button).performClick();
        assertEquals("#mine", PreferenceUtils.getString(screen, "tags_xml", "copy_message_2"));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#mine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(OtherAppPackages.instagramPackage, shadowOf(screen).getNextStartedActivity().getPackage());
        assertFalse(dialog.isShowing());
    }
}
