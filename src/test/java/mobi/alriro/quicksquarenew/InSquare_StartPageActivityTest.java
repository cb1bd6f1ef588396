/*
 * Drives the splash activity under Robolectric with simulated main-looper time. A normal launch
 * must show the logo and set the MERGE_PATTERN preference to true. It must start the home activity
 * only once 2,500 ms have passed. A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT must finish at
 * once and start nothing.
 */
package mobi.alriro.quicksquarenew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import midatix.github.com.base_libs.Utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class InSquare_StartPageActivityTest {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, so delayed posts
     * fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsTheLogoWritesThePatternAndOpensTheHomeAfterTwoAndAHalfSeconds() throws Exception {
        InSquare_StartPageActivity splash = Robolectric.buildActivity(InSquare_StartPageActivity.class).setup().get();
        ImageView logo = splash.findViewById(R.id.start_icon);
        RunAppTest.waitForImage(logo);
        assertNotNull(logo.getDrawable());
        assertEquals(true, PreferenceUtils.get(RuntimeEnvironment.getApplication(), "MERGE_PATTERN", "MERGE_PATTERN", false));
        // 2,400 ms then 100 more brackets the 2,500 ms delay. Nothing may have started at 2,400,
        // and the home must have started by 2,500.
        idle(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(InsquareActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startedAgainWhileItsTaskExistsItFinishesAtOnce() {
        Intent again = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        InSquare_StartPageActivity splash = Robolectric.buildActivity(InSquare_StartPageActivity.class, again).setup().get();
        assertTrue(splash.isFinishing());
        // Even after longer than the normal delay, the early-finished splash must not have queued
        // the home.
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
