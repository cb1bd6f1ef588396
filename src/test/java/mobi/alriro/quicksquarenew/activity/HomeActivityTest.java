/*
 * Tests the home screen in the activity package. It covers banner and button sizing on two screen
 * configurations and under the application's static lowMemory switch. It covers the
 * storage-permission gate before camera, edit and collage, and the Intents and results behind each
 * button. It also covers the follow button, which targets either a store page or the installed
 * app, plus native ad loading and failure and the two-press exit. tearDown restores the static
 * state tests change, lowMemory and NativeAd.error, so no test leaks into the next.
 */
package mobi.alriro.quicksquarenew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import midatix.github.com.base_libs.Utils.TestFiles;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String FOLLOW = "xyz.youworkshop.collagemaker";
    /**
     * JUnit builds a new instance per test, so this captures the value before the test changes it,
     * and tearDown puts it back.
     */
    private final boolean lowMemory = FotoCollageApplication.lowMemory;

    @Before
    public void setUp() throws Exception {
        TestFiles.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        FotoCollageApplication.lowMemory = lowMemory;
        // Set by anAdErrorHidesTheAdLayout to make ad loading fail; clearing it lets the next
        // test's ad load normally.
        NativeAd.error = null;
    }

    /**
     * Granting WRITE_EXTERNAL_STORAGE before setup lets the buttons act directly; without it the
     * first tap only requests the permission.
     */
    private HomeActivity open(boolean storage) {
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so a test can tell which
     * image is set.
     */
    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void opensWithTheBannerAtFullWidthInTheBannerRatio() {
        FotoCollageApplication.lowMemory = false;
        HomeActivity home = open(false);
        ImageView banner = home.findViewById(R.id.img_header);
        // At xhdpi, 360 dp is 720 px, and the banner spans that width at 500 px tall, a 1.44
        // ratio. btn_camera gets 240 px, a third of 720. The native ad layout shares the banner's
        // very LayoutParams object, so both take the same size.
        assertEquals(144, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertEquals(720, banner.getLayoutParams().width);
        assertEquals(500, banner.getLayoutParams().height);
        assertSame(banner.getLayoutParams(), home.findViewById(R.id.native_layout).getLayoutParams());
        assertEquals(240, home.findViewById(R.id.btn_camera).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void lowMemoryHalvesTheBannerAndSmallScreensGetSmallButtons() {
        FotoCollageApplication.lowMemory = true;
        HomeActivity home = open(false);
        ImageView banner = home.findViewById(R.id.img_header);
        // At mdpi, 320 dp is 320 px, and the same 1.44 ratio gives about 222.2, stored as 222.
        // lowMemory halves the decoded banner bitmap from 144 to 72 px wide. On this small screen
        // all four buttons get a fixed 90 px.
        assertEquals(72, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertEquals(222, banner.getLayoutParams().height);
        for (int id : new int[]{R.id.btn_camera, R.id.btn_edit, R.id.btn_collage, R.id.btn_follow}) {
            assertEquals(90, home.findViewById(id).getLayoutParams().width);
        }
    }

    @Test
    public void withoutStorageATapOnlyAsksAndADenialCloses() {
        HomeActivity home = null;
        // Each button is tried on a new activity without the permission. The tap must start only
        // the system permission request for WRITE_EXTERNAL_STORAGE and nothing after it. The
        // denial is then delivered to the last activity by calling onRequestPermissionsResult
        // directly, and it must finish the screen.
        for (int id : new int[]{R.id.btn_camera, R.id.btn_edit, R.id.btn_collage}) {
            home = open(false);
            home.findViewById(id).performClick();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(HomeActivity.EXTERNAL_STORAGE_REQ_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());
    }

    @Test
    public void cameraAndPickedPicturesOpenTheSquareScreen() {
        // Storage is marked mounted and the permission granted before the activity is built, so
        // the camera and pick paths run without asking.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = open(true);
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btn_camera).performClick();
        // The camera's RESULT_OK carries no data, so the square screen must get the output Uri it
        // was given. A cancelled pick starts nothing. A second pick returning a content Uri passes
        // that Uri on as "uri".
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("mobi.alriro.quicksquarenew", output.getAuthority());
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent square = shadow.getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), square.getComponent().getClassName());
        assertEquals(output.toString(), square.getStringExtra("uri"));

        home.findViewById(R.id.btn_edit).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        home.findViewById(R.id.btn_edit).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        square = shadow.getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), square.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", square.getStringExtra("uri"));
    }

    @Test
    public void collageOpensTheGalleryWithKeyOne() {
        // With permission granted, the collage tap goes straight to the gallery, marked with
        // start_activity_key 1.
        HomeActivity home = open(true);
        home.findViewById(R.id.btn_collage).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("start_activity_key", 0));
    }

    @Test
    public void followOpensTheStorePageOrTheInstalledApp() {
        HomeActivity home = open(false);
        ImageView follow = home.findViewById(R.id.btn_follow);
        // Before the followed package is installed, the button shows the video ad image and opens
        // a market details page for it. Once the package manager reports it installed, the same
        // tap launches that package's HomeActivity by explicit component, and the button switches
        // to the scrap selector drawable.
        assertEquals(R.mipmap.img_home_video_ad, resOf(follow));
        follow.performClick();
        assertEquals("market://details?id=" + FOLLOW, shadowOf(home).getNextStartedActivity().getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = FOLLOW;
        shadowOf(home.getPackageManager()).installPackage(info);
        follow.performClick();
        assertEquals(FOLLOW + ".activity.HomeActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.btn_home_scrap_selector, resOf(follow));
    }

    @Test
    public void aLoadedAdFillsTheAdLayout() {
        HomeActivity home = open(false);
        View ad = home.findViewById(R.id.native_layout);
        // 500 ms of looper time lets the stubbed native ad deliver. On success the layout stays
        // visible and the ad choices container holds one child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void anAdErrorHidesTheAdLayout() {
        // The error is set before setup, so the layout starts visible. Once the failure is
        // delivered it turns INVISIBLE, not GONE, which keeps its space in the layout.
        NativeAd.error = AdError.NO_FILL;
        HomeActivity home = open(false);
        View ad = home.findViewById(R.id.native_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }

    @Test
    public void backToastsFirstAndFinishesSecond() {
        HomeActivity home = open(false);
        // Both presses go through dispatchKeyEvent with no looper time passing between them. The
        // first toasts back_home_first, and the second finishes the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.back_home_first), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
