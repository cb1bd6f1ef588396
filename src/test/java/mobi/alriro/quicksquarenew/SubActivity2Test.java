/*
 * Tests the subscription screen against the PaidStore billing stub. Tests that call PaidStore.open
 * first expect prices, working purchases and restore. Without it the screen keeps iv_1 shown and
 * refuses every plan. AppUtils.isPro is static and shared across tests, so each test relies on it
 * being set or cleared by the purchase flow or explicitly. The purchase page is opened for request
 * code 5510 and answers 5511 after a buy.
 */
package mobi.alriro.quicksquarenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.app.lib.base.store.pay.PurchaseUtil;
import midatix.github.com.base_libs.Utils.AppConfig;
import midatix.github.com.base_libs.Utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SubActivity2Test {

    @After
    public void unpaid() {
        // Closes any store a test opened and idles 600 ms of looper time, so work the screen
        // posted runs before the next test starts.
        PaidStore.close();
        idle(600);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SubActivity2 open() {
        return Robolectric.buildActivity(SubActivity2.class).setup().get();
    }

    /**
     * The id must belong to a TextView; any other view type throws ClassCastException.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void purchasePageOpensWithPricesAndMovingSlides() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // openPurchasePage must start SubActivity2 for a result with request code 5510.
        AppUtils.openPurchasePage(home);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SubActivity2.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5510, started.requestCode);
        PaidStore.open(RuntimeEnvironment.getApplication());
        SubActivity2 activity = open();
        assertEquals("InSquare Pro", text(activity, R.id.tv_title));
        assertEquals(activity.getString(R.string.pro_stickers), text(activity, R.id.tv_2));
        // With the store open, the title, the second feature line and the yearly price button are
        // filled in, and the slide indicator has four dots. 3,000 ms of looper time moves the
        // selection from the first dot to the second.
        assertEquals("9.99 / year", text(activity, R.id.tv_btn_2));
        ViewGroup dots = activity.findViewById(R.id.subview);
        assertEquals(4, dots.getChildCount());
        idle(3000);
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
    }

    @Test
    public void unpaidShowsLoadingAndRefusesEachPlan() {
        SubActivity2 activity = open();
        // Without the store, iv_1 stays visible and ll_year stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_year).getVisibility());
        for (int id : new int[]{R.id.sub_year, R.id.sub_month, R.id.sub_perpetual}) {
            // The toast record is cleared before each tap, so the asserted toast must come from
            // that plan's tap and not the one before. isPro must still be false after all three.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            idle(100);
            assertEquals(activity.getString(R.string.forgoogleerrortoast), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(AppUtils.isPro);
    }

    /**
     * Taps a plan and lets 100 ms of looper time pass. It then requires isPro set, pl_emoji shown
     * and a dialog showing. It returns the dialog so the caller can close it with its close view
     * or with back.
     */
    private Dialog buy(SubActivity2 activity, int button) {
        activity.findViewById(button).performClick();
        idle(100);
        assertTrue(AppUtils.isPro);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pl_emoji).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void paidPurchaseIsRecordedOnceThenClosesWith5511() {
        PaidStore.open(RuntimeEnvironment.getApplication());
        SubActivity2 activity = open();
        buy(activity, R.id.sub_year).findViewById(R.id.fl_close).performClick();
        String log = AppUtils.readFileText(AppConfig.getLogFile().getPath());
        // The log is the failure message. First and last index of "[Purchase]" match when the
        // marker is logged at most once; a second entry makes them differ.
        assertEquals(log, log.indexOf("[Purchase]"), log.lastIndexOf("[Purchase]"));
        assertTrue(activity.isFinishing());
        assertEquals(5511, shadowOf(activity).getResultCode());

        // A second screen on the same open store buys the perpetual plan and dismisses the dialog
        // with back. It too must finish with result code 5511.
        activity = open();
        buy(activity, R.id.sub_perpetual).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(5511, shadowOf(activity).getResultCode());
    }

    private void tap(TextView details, String link) {
        // Clicks the span under the first character of the link text, as a tap on it would. The
        // link text must appear in the details text, otherwise no span is found and the [0] access
        // throws.
        int at = details.getText().toString().indexOf(link);
        ((Spanned) details.getText()).getSpans(at, at + 1, LinkSpan.class)[0].onClick(details);
    }

    @Test
    public void restoreToastsWhenOwnedAndPrivacyOpensTheBrowser() {
        // The store opens with the monthly SKU already owned and isPro cleared. Restore must find
        // the owned plan, show the success toast and set isPro again. The privacy link must then
        // start a VIEW Intent for the privacy page.
        PaidStore.open(RuntimeEnvironment.getApplication()).owned.add(PurchaseUtil.monthSku);
        AppUtils.isPro = false;
        SubActivity2 activity = open();
        TextView details = activity.findViewById(R.id.tv_scroll_details);
        tap(details, activity.getString(R.string.settingrestore));
        idle(100);
        assertEquals(activity.getString(R.string.forgoogleresotresuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isPro);
        tap(details, activity.getString(R.string.privacy_polic));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.privacy-site.example/privacypolicy.html", browser.getAction() + " " + browser.getDataString());
    }
}
