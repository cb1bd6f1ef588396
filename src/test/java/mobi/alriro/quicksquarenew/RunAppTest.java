/*
 * Runs the app end to end with native graphics on a fixed 360x640 dp xhdpi screen. It resolves the
 * launcher Intent and lets the splash's delayed start fire, then builds whichever activity the
 * splash started. It waits for the home logo to load, renders the whole window into a PNG and
 * prints the visible views. waitForImage is also used by the splash test.
 */
package mobi.alriro.quicksquarenew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

// The run command (README): from the launcher past the splash; the home into target/home.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunAppTest {

    @Test
    public void startsFromTheLauncherAndShowsTheHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // 2,500 ms of simulated time covers the splash delay. After it the splash must be
        // finishing and must have queued the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splash.isFinishing());
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        assertEquals(InsquareActivity.class, home.getClass());
        waitForImage(home.findViewById(R.id.home_logo));
        View root = home.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size. This relies on start() calling visible(),
        // since a view that never laid out has zero size, and createBitmap rejects a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, so the file lands under the working directory of the test run. The
        // quality argument 100 has no effect for lossless PNG.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png.getAbsolutePath());
        print(root.findViewById(R.id.home_root));
    }

    // Glide decodes off the main thread.
    static void waitForImage(ImageView view) throws InterruptedException {
        // Polls at most 500 times with 20 ms of real sleep each, so about 10 s in all. After each
        // sleep it runs pending main-looper tasks so a drawable decoded on another thread can be
        // set. It does not fail on timeout; callers assert the drawable themselves if they need
        // it.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The class comes from the Intent's component name, so the Intent must be explicit, which
        // a resolved launch Intent is. visible() attaches the window so the views get laid out.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void print(View view) {
        // Walks depth-first and skips a hidden view together with its whole subtree. Any TextView
        // yields a quoted text part, even an empty one, so every visible TextView prints a line.
        // Other views print only if they have an id, shown as its entry name, or "-" when absent.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        if (!text.isEmpty() || view.getId() != View.NO_ID) System.out.println(id + text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
