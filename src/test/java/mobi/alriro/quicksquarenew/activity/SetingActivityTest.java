/*
 * Tests the settings screen. The social follow buttons aim a web link at an app only once that app
 * is installed and handles links. Also covered are the rating dialog, two mail Intents carried
 * inside the started Intent's EXTRA_INTENT, the privacy page, a hashtag switch stored in
 * preferences, the version label and both ways back to the home. checkActivities(true) makes
 * starting an Intent that no registered activity resolves fail. The follow and mail tests rely on
 * that.
 */
package mobi.alriro.quicksquarenew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import mobi.alriro.common.activity.WebViewActivity;
import mobi.alriro.quicksquarenew.InsquareActivity;
import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {
    /**
     * Shadow of the application's package manager. Packages and activities added through it are
     * seen by the activity under test.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private SetingActivity open() {
        return Robolectric.buildActivity(SetingActivity.class).setup().get();
    }

    private Intent click(SetingActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // An app that takes web links.
    private void handlesLinks(String pkg) {
        // Registers a .Main activity in pkg with a default-category ACTION_VIEW filter for http
        // and https, so a link aimed at pkg resolves. addActivityIfNotPresent lets the same
        // package be registered again without adding a duplicate.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(main, filter);
    }

    private String hashtag(SetingActivity activity) {
        // Reads the stored hashtag flag, "y" or "n" in these tests, from the SysConfig
        // preferences.
        return PreferenceUtils.getString(activity, SysConfig.SYSCONFIG_TAG, SysConfig.HASHTAG_TAG);
    }

    @Test
    public void followOpensTheAppElseThePlainLink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A link-handling browser package is registered first so the plain link resolves while
        // activity checking is on. Each of the two buttons is checked in three states. With the
        // app missing, the tap sends a plain VIEW link with no package. With the app installed but
        // no link filter, it still sends the plain link. Once the app handles links, the same data
        // goes out with the app's package set.
        handlesLinks("org.browser");
        int[] buttons = {R.id.follow_us, R.id.follow_facebook};
        String[] apps = {"com.instagram.android", "com.facebook.katana"};
        SetingActivity activity = open();
        for (int i = 0; i < 2; i++) {
            Intent plain = click(activity, buttons[i]);
            assertEquals(Intent.ACTION_VIEW, plain.getAction());
            assertNull(plain.getPackage());
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            packages.installPackage(app);
            Intent fallback = click(activity, buttons[i]);
            assertEquals(plain.getData(), fallback.getData());
            assertNull(fallback.getPackage());
            handlesLinks(apps[i]);
            Intent aimed = click(activity, buttons[i]);
            assertEquals(plain.getData(), aimed.getData());
            assertEquals(apps[i], aimed.getPackage());
        }
    }

    @Test
    public void rateDialogOkOpensTheStoreCancelCloses() {
        SetingActivity activity = open();
        // Cancel is tried first and OK second, each on a freshly shown dialog, and both must
        // dismiss once the looper runs. Only OK may start anything, so exactly one Intent is
        // queued, the store page for this app's package.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.findViewById(R.id.rate_5_stars).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rate InSquare" + activity.getString(R.string.rate_msg) + "Rate nowNo, thanks",
                    "" + shadowOf(dialog).getTitle() + shadowOf(dialog).getMessage()
                            + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                            + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals("market://details?id=mobi.alriro.quicksquarenew",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mailsCarryAddressSubjectAndAMailType() {
        SetingActivity activity = open();
        // Each tap's started Intent carries the actual mail in EXTRA_INTENT. Both mails are
        // ACTION_SEND_MULTIPLE with the message/rfc822 type. They differ in recipient and subject,
        // and the translation mail also has a body text.
        Intent feedback = click(activity, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        Intent translate = click(activity, R.id.iocalization).getParcelableExtra(Intent.EXTRA_INTENT);
        for (Intent mail : new Intent[]{feedback, translate}) {
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
        }
        assertArrayEquals(new String[]{"feedback@mail.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback to InSquare", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"translate@mail.example"}, translate.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Iocalization", translate.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(translate.getStringExtra(Intent.EXTRA_TEXT).startsWith("I would like to help you translate"));
        // With no app to take them, the taps start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No mail handler is registered anywhere in this test, so once checking is on, both taps
        // leave the started-activity record empty.
        assertNull(click(activity, R.id.feedback));
        assertNull(click(activity, R.id.iocalization));
    }

    @Test
    public void legalOpensThePrivacyPage() {
        // The privacy page opens inside the app's WebViewActivity, which gets its address in
        // web_url and its title in title_name.
        Intent page = click(open(), R.id.legal);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.privacy-site.example/privacypolicy.html", page.getStringExtra("web_url"));
        assertEquals("Privacy Policy", page.getStringExtra("title_name"));
    }

    @Test
    public void hashtagSwitchIsOnByDefaultAndEachTapFlipsIt() {
        // With nothing stored, the flag reads "y" and the button is selected. A tap stores "n",
        // and a reopened activity must read it back unselected. A tap there flips both the stored
        // value and the selection in place.
        SetingActivity activity = open();
        assertEquals("y", hashtag(activity));
        assertTrue(activity.findViewById(R.id.btn_hashtag).isSelected());
        activity.findViewById(R.id.btn_hashtag).performClick();
        activity = open();
        assertEquals("n", hashtag(activity));
        assertFalse(activity.findViewById(R.id.btn_hashtag).isSelected());
        activity.findViewById(R.id.btn_hashtag).performClick();
        assertEquals("y", hashtag(activity));
        assertTrue(activity.findViewById(R.id.btn_hashtag).isSelected());
    }

    @Test
    public void showsTheVersionAndEachBackReturnsHome() {
        // The version label must show the app's version name. Both the on-screen back and the
        // system back must start InsquareActivity and finish settings, not just close it.
        SetingActivity activity = open();
        assertEquals("2.4.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        Intent home = click(activity, R.id.seting_back);
        assertEquals(InsquareActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = open();
        activity.onBackPressed();
        assertEquals(InsquareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
