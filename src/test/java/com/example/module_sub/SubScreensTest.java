/*
 * Exercises three subscription screens. PaidStore switches billing to paid where a test needs
 * prices or a successful purchase, and the @After closes it so each test starts unpaid. The tests
 * check the title and yearly price, and that the perk carousel and the buy screen's background
 * move over simulated time. They also check that buying sets pro and closes with result 5511 only
 * when paid, that terms opens the web page screen, and that back closes each screen cancelled with
 * a fade.
 */
package com.example.module_sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {
    /**
     * The order matters for the purchase test. It alternates year and perpetual by position, so
     * SubActivity2 and BuyProActivity buy yearly and SubActivity buys perpetual.
     */
    private static final Class<?>[] SCREENS = {SubActivity2.class, SubActivity.class, BuyProActivity.class};

    @After
    public void unpaid() {
        PaidStore.close();
    }

    /**
     * Advances the main looper's clock by ms and runs everything scheduled within that span;
     * scrolling and delayed posts only progress through this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Activity open(Class<?> screen) {
        // The unchecked cast lets one helper build any entry of SCREENS.
        return Robolectric.buildActivity((Class<Activity>) screen).setup().get();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachOpensWithTitlePricesAndMovingParts() {
        // The store opens before any screen is built, so the prices are already filled when each
        // screen reads them.
        PaidStore.open(RuntimeEnvironment.getApplication());
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            View root = activity.getWindow().getDecorView();
            // BuyProActivity shows its title in a different view from the other two screens.
            assertEquals("InSquare Pro", text(root, screen == BuyProActivity.class ? R.id.buypro_title : R.id.tv_title));
            assertEquals("9.99 / year", text(root, R.id.tv_btn_2));
        }
        SubActivity pro = (SubActivity) open(SubActivity.class);
        RecyclerView images = pro.findViewById(R.id.myrec);
        // After 500 ms of looper time, a positive horizontal offset shows the carousel has
        // scrolled by itself.
        idle(500);
        assertTrue(images.computeHorizontalScrollOffset() > 0);
        View first = images.getChildAt(0);
        // The labels are expected to cycle through perks with period 11. For example, adapter
        // position 13 maps to perks[2].
        assertEquals(pro.perks[images.getChildAdapterPosition(first) % 11], text(first, R.id.pro_label));

        Activity buy = open(BuyProActivity.class);
        assertEquals(6, ((ListView) buy.findViewById(R.id.buy_pro_list)).getAdapter().getCount());
        View background = buy.findViewById(R.id.buy_pro_bg_image);
        // The scroll position is read before idling, so any change shows the background moved
        // during those 200 ms.
        int x = background.getScrollX();
        idle(200);
        assertTrue(background.getScrollX() != x);
    }

    @Test
    public void unpaidBuyingGrantsNothing() {
        // No PaidStore here, so the default store is in place: the click must not set pro and must
        // leave pl_emoji hidden.
        Activity activity = open(SCREENS[0]);
        activity.findViewById(R.id.sub_year).performClick();
        idle(100);
        assertFalse(AppUtils.isPro);
        assertEquals(View.GONE, activity.findViewById(R.id.pl_emoji).getVisibility());
    }

    @Test
    public void paidBuyingRecordsAndClosesWith5511() {
        PaidStore store = PaidStore.open(RuntimeEnvironment.getApplication());
        boolean year = true;
        for (Class<?> screen : SCREENS) {
            // Pro is cleared before each screen, so each purchase has to set it again on its own.
            AppUtils.isPro = false;
            Activity activity = open(screen);
            activity.findViewById(year ? R.id.sub_year : R.id.sub_perpetual).performClick();
            idle(100);
            assertTrue(AppUtils.isPro);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.pl_emoji).getVisibility());
            // The confirmation dialog is closed with its close button after a yearly buy and with
            // the back key after a perpetual one, so both ways are checked to give 5511.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            if (year) {
                dialog.findViewById(R.id.fl_close).performClick();
            } else {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(activity.isFinishing());
            assertEquals(5511, shadowOf(activity).getResultCode());
            year = !year;
        }
        // One purchase per screen, each added to the store's owned list: three in all.
        assertEquals(3, store.owned.size());
    }

    @Test
    public void termsOpenTheWebPageScreen() {
        Activity activity = open(SubActivity2.class);
        activity.findViewById(R.id.terms).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.tounsubscribe), text(page.getWindow().getDecorView(), R.id.web_title));
        // Only the start of the loaded address is compared.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://support.google.com/"));
    }

    @Test
    public void backButtonAndBackKeyCloseEachWithTheFadeAndNoResult() {
        // A same-named SubActivity2 from another package is included, so both versions are held to
        // the same back behaviour.
        for (Class<?> screen : new Class<?>[]{mobi.alriro.quicksquarenew.SubActivity2.class, SubActivity2.class, SubActivity.class, BuyProActivity.class}) {
            Activity clicked = open(screen);
            clicked.findViewById(R.id.back).performClick();
            Activity keyed = open(screen);
            // onKeyDown is called directly, not dispatched through the window, so only the
            // activity's own key handling is tested.
            keyed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            for (Activity a : new Activity[]{clicked, keyed}) {
                assertTrue(a.isFinishing());
                // RESULT_CANCELED means neither way of closing set a result.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
                assertEquals(android.R.anim.fade_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
            }
        }
    }
}
