/*
 * Exercises the home screen through clicks on its buttons and through results fed back with
 * receiveResult, checking each Intent it starts. A fresh activity is built before every test, so
 * the started-activity queue begins empty. tap() pops the next Intent off that queue right after a
 * click, so each assertion sees only what the last click or result produced. The tests also cover
 * the gift ad's lifecycle and the two-step exit.
 */
package mobi.alriro.quicksquarenew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.sdk.core.display.insert.InsertAd;
import midatix.github.com.base_libs.Utils.TestFiles;
import mobi.alriro.common.activity.test.GoogleTestActivity;
import mobi.alriro.quicksquarenew.activity.GalleryActivity;
import mobi.alriro.quicksquarenew.activity.SetingActivity;
import mobi.alriro.quicksquarenew.activity.TemplateSquareActivity;

@RunWith(RobolectricTestRunner.class)
public class InsquareActivityTest {
    /**
     * Kept so tests can drive the lifecycle (pause, stop, destroy) of the same activity the other
     * fields point at.
     */
    private ActivityController<InsquareActivity> controller;
    private InsquareActivity home;
    private org.robolectric.shadows.ShadowActivity shadow;

    @Before
    public void open() throws Exception {
        TestFiles.forgetFileProviderRoots();
        controller = Robolectric.buildActivity(InsquareActivity.class).setup();
        home = controller.get();
        shadow = shadowOf(home);
    }

    /**
     * Clicks the view with the given id and returns the next started Intent, or null if none.
     * getNextStartedActivity removes what it returns, so each call consumes one started activity.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void collageOnePictureAndCameraReachTheirScreens() {
        Intent gallery = tap(R.id.home_collage);
        assertEquals(GalleryActivity.class.getName(), screen(gallery));
        assertEquals(1, gallery.getIntExtra("start_activity_key", 0));

        Intent pick = tap(R.id.home_onepic);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked image comes back as the result's data Uri and is forwarded unchanged as the
        // "uri" extra. A null result Intent starts nothing and shows the get_file_error toast
        // instead.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", shadow.getNextStartedActivity().getStringExtra("uri"));
        shadow.receiveResult(pick, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivity());
        assertEquals(home.getString(R.string.get_file_error), ShadowToast.getTextOfLatestToast());

        Intent capture = tap(R.id.home_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is handed a content Uri under the app's own provider authority.
        // RESULT_CANCELED starts nothing. On RESULT_OK with no data, the square screen receives
        // that same Uri as "uri".
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("mobi.alriro.quicksquarenew", output.getAuthority());
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent square = shadow.getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), screen(square));
        assertEquals(output.toString(), square.getStringExtra("uri"));
    }

    @Test
    public void proAndGoogleTestOpenOverTheHomeAndSettingsReplacesIt() {
        // Pro and the Google test screen open on top, so the home keeps running. Settings finishes
        // the home. Opening pro also sets the top-to-bottom enter animation.
        assertEquals(SubActivity2.class.getName(), screen(tap(R.id.home_pro)));
        assertEquals(R.anim.animation_enter_top_to_bottom, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(GoogleTestActivity.class.getName(), screen(tap(R.id.home_google)));
        assertFalse(home.isFinishing());
        assertEquals(SetingActivity.class.getName(), screen(tap(R.id.home_setting)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void giftShowsTheAdAndStartsTheHeartsOnceUntilTheHomeIsHidden() {
        View hearts = home.findViewById(R.id.home_hearts);
        tap(R.id.home_gift);
        // adLoader is read straight off the activity. The second gift tap must leave the same
        // loader in place, while the hearts view is already visible from the first tap.
        InsertAd ad = home.adLoader;
        assertEquals(View.VISIBLE, hearts.getVisibility());
        tap(R.id.home_gift);
        assertSame(ad, home.adLoader);
        // Half a second later the ad has loaded and the debounce has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Stopping hides the hearts again, and destroying dismisses the ad dialog, so the dialog
        // does not outlive the activity.
        controller.pause().stop();
        assertEquals(View.GONE, hearts.getVisibility());
        controller.destroy();
        assertFalse(shown.isShowing());
    }

    @Test
    public void backWarnsFirstAndTheNextBackCloses() {
        // The first back key press only toasts back_home_first. A click on the home_back view
        // afterwards counts as the second press and finishes the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.back_home_first), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.home_back).performClick();
        assertTrue(home.isFinishing());
    }
}
