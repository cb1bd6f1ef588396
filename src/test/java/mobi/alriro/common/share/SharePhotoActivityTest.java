/*
 * Robolectric tests of the share screen, which opens with a list of picture URIs under
 * "extra_uri_list". The pager gets one page per picture, and the indicator gets one dot per page
 * only when there is more than one picture, marking the current page. The back button finishes the
 * screen, and the top bar is padded by the status bar height only when the display reports a
 * cutout.
 */
package mobi.alriro.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;

import midatix.github.com.base_libs.Utils.StatusBarUtils;
import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class SharePhotoActivityTest {

    /**
     * Builds the given number of file URIs, starts the screen with them and idles the main looper
     * so posted work, such as building the dots, is done before the test looks.
     */
    private SharePhotoActivity open(int pictures) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            uris.add(Uri.parse("file:///sdcard/share" + i + ".jpg"));
        }
        Intent intent = new Intent().putParcelableArrayListExtra("extra_uri_list", uris);
        SharePhotoActivity activity = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void threePicturesGiveThreePagesAndTheIndicatorFollows() {
        SharePhotoActivity activity = open(3);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ViewGroup dots = activity.findViewById(R.id.pagerIndicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // Moving the pager moves the selection from the first dot to the third.
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
    }

    @Test
    public void onePictureShowsNoIndicator() {
        SharePhotoActivity activity = open(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        // A single picture leaves the indicator empty rather than showing one dot.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.pagerIndicator)).getChildCount());
    }

    @Test
    public void backButtonCloses() {
        SharePhotoActivity activity = open(2);
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topBarIsPaddedOnlyOnANotchedScreen() {
        assertEquals(0, open(2).findViewById(R.id.topBar).getPaddingTop());

        // A cutout with an 80-pixel top inset: the padding asserted is the status bar height, not
        // the 80, and the screen opened before without a cutout had none.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        SharePhotoActivity activity = open(2);
        int statusBar = StatusBarUtils.getStatusBarHeight(activity);
        assertTrue(statusBar > 0);
        assertEquals(statusBar, activity.findViewById(R.id.topBar).getPaddingTop());
    }
}
