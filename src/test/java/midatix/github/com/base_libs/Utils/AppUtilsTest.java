/*
 * Tests AppUtils helpers under Robolectric: feedback mail with and without a Gmail handler, click
 * debouncing on looper time, and a time window read from preferences. It also covers text file
 * round trips, starting screens by class name, confetti particles, and image loading that retries
 * only while the view is visible. The @Before clears FileProvider's cached roots, because the mail
 * attaches a log by content Uri and each test gets new storage folders.
 */
package midatix.github.com.base_libs.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        TestFiles.forgetFileProviderRoots();
    }

    /**
     * A plain Activity is the host; setup takes it through to resumed, so it can start activities
     * and hold views.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shared checks for both mail paths: recipient, a subject carrying the app name and version,
     * the body text, and a log attachment whose Uri uses the app package as authority and ends in
     * the crash log path.
     */
    private void assertMail(Intent mail) {
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback.three@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback to InSquare2.4.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("it crashed", mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("mobi.alriro.quicksquarenew", log.getAuthority());
        assertTrue(log.getPath(), log.getPath().endsWith("/InSquare/.log/crash_in.log"));
    }

    @Test
    public void feedbackMailGoesToGmailWhenInstalled() {
        Activity activity = activity();
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        Intent query = new Intent(Intent.ACTION_SEND).setType("text/html");
        // Registering a resolver for a SEND query of type text/html makes the package manager
        // report Gmail installed. The helper then addresses Gmail's compose activity directly.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(query, gmail);
        AppUtils.sendFeedbackEmail(activity, "it crashed");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivity", mail.getComponent().getClassName());
        assertEquals("text/html", mail.getType());
        assertMail(mail);
    }

    @Test
    public void feedbackMailFallsBackToAnyMailApp() {
        Activity activity = activity();
        // With nothing registered, the mail goes out inside a chooser. The wrapped intent has no
        // component and type application/octet-stream, but carries the same extras.
        AppUtils.sendFeedbackEmail(activity, "it crashed");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(mail.getComponent());
        assertEquals("application/octet-stream", mail.getType());
        assertMail(mail);
    }

    @Test
    public void debounceLetsOneClickThroughPerDelay() {
        // The first click within the delay passes and the second is blocked. The default-delay
        // variant is blocked too, so both share the same last-click state.
        assertTrue(AppUtils.debounceClick(1000));
        assertFalse(AppUtils.debounceClick(1000));
        assertFalse(AppUtils.debounceClickDefault());
        // Advancing the main looper by the full 1000 ms lets the next click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(AppUtils.debounceClickDefault());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void remoteTimeWindowExcludesBothEnds() {
        // With no start or end time stored, the check is false.
        assertFalse(AppUtils.isInRemoteTimeWindow());
        long now = System.currentTimeMillis();
        // Start 1 s ago and end 60 s ahead puts now inside the window. Moving the end to 10 ms ago
        // puts now outside it.
        PreferenceUtils.put(AppUtils.applicationContext, "remote_config", "start_time", now - 1000);
        PreferenceUtils.put(AppUtils.applicationContext, "remote_config", "end_time", now + 60000);
        assertTrue(AppUtils.isInRemoteTimeWindow());
        PreferenceUtils.put(AppUtils.applicationContext, "remote_config", "end_time", now - 10);
        assertFalse(AppUtils.isInRemoteTimeWindow());
    }

    @Test
    public void textFilesRoundTripWithATrailingNewline() {
        String path = new File(AppUtils.getFilesDir(), "t.txt").getPath();
        // A CRLF pair is read back as a single newline, and every line gains a trailing newline.
        // So "a\r\nb" comes back as "a\nb\n", and a rewrite replaces the old text.
        AppUtils.writeTextFile(path, "a\r\nb");
        assertEquals("a\nb\n", AppUtils.readFileText(path));
        AppUtils.writeTextFile(path, "c");
        assertEquals("c\n", AppUtils.readFileText(path));
        // A missing file reads as empty text rather than throwing.
        assertEquals("", AppUtils.readFileText(path + ".missing"));
    }

    @Test
    public void startsScreensByClassName() {
        Activity activity = activity();
        AppUtils.startActivityByName(activity, "android.app.Activity");
        assertEquals("android.app.Activity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppUtils.startActivityForResultByName(activity, "android.app.Activity");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The for-result variant uses request code 5510.
        assertEquals(5510, started.requestCode);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        AppUtils.startActivityForResultByName(activity, "no.such.Screen");
        AppUtils.startActivityByName(activity, "no.such.Screen");
        // Neither helper starts anything, or throws, for a class name that does not exist.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void particlesShowOnTheActivity() {
        Activity activity = activity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AppUtils.launchParticles(activity);
        // Three emitters for each of the ten confetti colours.
        assertEquals(30, content.getChildCount());
    }

    @Test
    public void imageLoadsIntoAVisibleView() throws Exception {
        Activity activity = activity();
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, 40, 40);
        AppUtils.loadImageWhenVisible(view, view, R.drawable.confetti1);
        // Polls up to 500 times, 20 ms apart, idling the main looper each time so a result
        // delivered from loader threads reaches the view.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    /**
     * Counts captured log messages that start with "Load failed", one per failed load attempt.
     */
    private int glideFailures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.msg != null && item.msg.startsWith("Load failed")) n++;
        return n;
    }

    @Test
    public void failedLoadRetriesOnlyWhileVisible() throws Exception {
        Activity activity = activity();
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, 40, 40);
        // Resource id 0 cannot load, so every attempt fails and the helper keeps retrying.
        AppUtils.loadImageWhenVisible(view, view, 0);
        // Three or more failures show the load was retried, not tried once.
        for (int i = 0; i < 500 && glideFailures() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(glideFailures() >= 3);
        // The first 500 ms after hiding lets any attempt already under way finish. The count is
        // then taken, and a second 500 ms with no change shows that no retry starts while the view
        // is gone.
        view.setVisibility(View.GONE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int failures = glideFailures();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failures, glideFailures());
    }
}
