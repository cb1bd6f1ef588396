/*
 * Robolectric tests of the sticker picker. It has an outer pager of tabs: history, online, the
 * packs of StickerForNew, and an entry that opens the PRO screen. Packs are read from folders
 * under DownloadManager.rootPath and shown as inner pages, and picks are counted and handed to
 * StickerSelection. The tests also cover an online list fetched from a local ContentServer, pack
 * locks lifted by PRO or payment, resume reacting to ActivityState flags, a sort screen, and the
 * date sticker bitmap. Most of this state is static, so setUp points the root at a temporary
 * folder and tearDown restores it and resets every static the tests change.
 */
package mobi.alriro.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import com.example.module_sub.BuyProActivity;

import content.server.ContentServer;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.activity.ActivityState;
import midatix.github.com.base_libs.activity.BrushBannerHelper;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.download.DownloadManager;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerNewPagerAdapter;
import mobi.alriro.newsticker.data.StickerSelection;
import mobi.alriro.newsticker.fragment.HistoryFragment;
import mobi.alriro.newsticker.fragment.OnlineFragment;
import mobi.alriro.newsticker.sticker.StickerManager;
import mobi.alriro.quicksquarenew.SubActivity2;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Saved when the test object is built, so tearDown can put the real root back.
     */
    private final String root = DownloadManager.rootPath;
    private ActivityController<StickerActivity> controller;
    private StickerActivity picker;

    @Before
    public void setUp() throws Exception {
        DownloadManager.rootPath = tmp.newFolder().getPath();
        // Banners are reloaded once the root points at the temporary folder, so they reflect its
        // contents.
        BannerHelper.reloadBanners(null);
        AppUtils.canClick = true;
    }

    @After
    public void tearDown() {
        PaidStore.close();
        DownloadManager.rootPath = root;
        AppUtils.onlineNeedUpdate = true;
        DownloadManager.wifiConnected = false;
        // pagerpos remembers the last outer tab across openings, so it goes back to 2, the tab a
        // first opening shows.
        StickerActivity.pagerpos = 2;
        StickerForNew.pagerpos = 0;
        StickerActivity.nameList.clear();
        StickerActivity.resMap.clear();
        StickerForNew.clickFlag = null;
        StickerSelection.stickerNames = null;
        // The pack sheet's flags are cleared so one test's purchase or download cannot steer the
        // next test's resume.
        ActivityState.needRefresh = ActivityState.bannersChanged = ActivityState.purchaseFlag = false;
        ActivityState.downloadSuccess = ActivityState.returnFromShop = ActivityState.paySuccess = false;
        StickerManager.init();
        BannerHelper.reloadBanners(null);
        BrushBannerHelper.reloadBanners(null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private StickerActivity open() {
        controller = Robolectric.buildActivity(StickerActivity.class).setup();
        idle(100);
        return picker = controller.get();
    }

    /**
     * The view of the first attached fragment of the given type, or null when there is none.
     */
    private View tabPage(Class<?> type) {
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    private ViewPager packPager() {
        return tabPage(StickerForNew.class).findViewById(R.id.mypager);
    }

    /**
     * The view of the inner pager's current pack page, taken from the adapter's current fragment.
     */
    private View page() {
        return ((StickerNewPagerAdapter) packPager().getAdapter()).getCurrentFragment().getView();
    }

    /**
     * Clicks the pos-th laid-out child of the tab row, then lets 500 ms of posted work run for the
     * switch.
     */
    private void tab(int pos) {
        ((RecyclerView) picker.findViewById(R.id.myrec)).getChildAt(pos).performClick();
        idle(500);
    }

    /**
     * Taps the cells in the order given, which becomes the order of the picks.
     */
    private static void tap(View page, int... cells) {
        for (int cell : cells) ((RecyclerView) page.findViewById(R.id.sticker_grid)).getChildAt(cell).performClick();
    }

    private String count() {
        int color = ((GradientDrawable) picker.findViewById(R.id.btn_selected).getBackground()).getColor().getDefaultColor();
        // For example "2 on": the count text plus whether the confirm button shows the colour
        // taken as on.
        return ((TextView) picker.findViewById(R.id.showchoosetv)).getText() + (color == 0xFFF22D5B ? " on" : " off");
    }

    @Test
    public void guideShowsUntilTappedAndThePickerOpensOnTheLastTab() {
        open();
        // A first opening starts on tab 2 with the guide showing; one tap hides the guide for
        // good, and after tab 0 is chosen the next opening starts there.
        assertEquals(2, ((ViewPager) picker.findViewById(R.id.mypager)).getCurrentItem());
        View guide = picker.findViewById(R.id.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        tab(0);
        controller.destroy();
        assertEquals(View.GONE, open().findViewById(R.id.guide).getVisibility());
        assertEquals(0, ((ViewPager) picker.findViewById(R.id.mypager)).getCurrentItem());
    }

    @Test
    public void picksConfirmsAndRemembersOrClearsOnBack() {
        open();
        // Tapping the same cells again unpicks them; then cells 2 and 0 are picked and handed over
        // in that order, 3.png before 1.png.
        tap(page(), 0, 1);
        assertEquals("2 on", count());
        tap(page(), 0, 1);
        assertEquals("0 off", count());
        tap(page(), 2, 0);
        picker.findViewById(R.id.btn_selected).performClick();
        idle(300);
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("sticker/emoji/3.png", "sticker/emoji/1.png"), StickerSelection.stickerNames);
        assertTrue(StickerSelection.stickerItems.containsKey("sticker/emoji/1.png"));
        controller.destroy();

        open();
        tab(0);
        View history = tabPage(HistoryFragment.class);
        // The reopened history lists three stickers, the first being the weekday picture named by
        // whitchday; tapping it picks it, and back clears the picks as the picker finishes.
        assertEquals(3, ((RecyclerView) history.findViewById(R.id.sticker_grid)).getAdapter().getItemCount());
        tap(history, 0);
        assertEquals(StickerActivity.whitchday, StickerActivity.nameList.get(0));
        picker.findViewById(R.id.btn_back_sticker).performClick();
        assertTrue(picker.isFinishing() && StickerActivity.nameList.isEmpty());
    }

    @Test
    public void onlineTabFetchesTheListOrShowsNoNetwork() throws Exception {
        open();
        tab(1);
        View online = tabPage(OnlineFragment.class);
        // Without Wi-Fi, the online tab shows its no-network view.
        assertEquals(View.VISIBLE, online.findViewById(R.id.online_nonetwork).getVisibility());

        File served = tmp.newFolder();
        new File(served, "sticker").mkdir();
        // The server serves a temporary folder holding sticker/online.json, and its address goes
        // into the "download" preferences under "server".
        Files.write(new File(served, "sticker/online.json").toPath(), "[{icon:'cat',group:'sticker',itemName:'Cat',number:6}]".getBytes());
        ContentServer server = new ContentServer(served);
        PreferenceUtils.put(picker, "download", "server", server.getUrl());
        DownloadManager.wifiConnected = true;
        tab(1);
        ListView list = online.findViewById(R.id.online_list);
        // The list fills from a fetch off the main thread, so the loop sleeps in real time and
        // idles the looper, up to 250 rounds of 20 ms, about 5 s.
        for (int i = 0; i < 250 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            idle(20);
        }
        server.stop();
        // The row joins the entry's itemName and number; the fetch also sets needRefresh and
        // clears onlineNeedUpdate.
        assertEquals("Cat  ·  6 stickers", list.getItemAtPosition(0));
        assertTrue(ActivityState.needRefresh && !AppUtils.onlineNeedUpdate);
        assertEquals(View.GONE, online.findViewById(R.id.online_nonetwork).getVisibility());
    }

    @Test
    public void aRecreatedPickerKeepsItsPacksTabsAndPicks() {
        open();
        String packs = tabs();
        // recreate builds a new activity under the same controller, so picker must be read again.
        controller.recreate();
        picker = controller.get();
        idle(100);
        assertEquals(packs, tabs());
        tab(1);
        assertEquals(View.VISIBLE, tabPage(OnlineFragment.class).findViewById(R.id.online_nonetwork).getVisibility());
        tab(2);
        tap(page(), 0);
        assertEquals("1 on", count());
    }

    @Test
    public void proEntryDropsItsBadgeForGoodAndABoughtProUnlocksThePages() {
        DownloadManager.getPackDir("sticker", "love").mkdirs();
        open();
        packPager().setCurrentItem(1, false);
        idle(100);
        // Page 1 starts behind its lock cover.
        assertEquals(View.VISIBLE, page().findViewById(R.id.sticker_cover).getVisibility());
        tab(3);
        // Opening the PRO entry turns its badge preference off for good, as read back with a
        // default of true.
        assertFalse((Boolean) PreferenceUtils.get(picker, "Show_Pro", "ShowStickerPro", true));
        Intent pro = shadowOf(picker).getNextStartedActivity();
        assertEquals(SubActivity2.class.getName(), pro.getComponent().getClassName());
        AppUtils.isPro = true;
        // The PRO screen's result is played back with the purchase code after isPro is set, and
        // the cover goes away.
        shadowOf(picker).receiveResult(pro, BuyProActivity.purchaseResultCode, new Intent());
        idle(100);
        assertEquals(View.GONE, page().findViewById(R.id.sticker_cover).getVisibility());
    }

    @Test
    public void payingLiftsThePacksLocks() {
        DownloadManager.getPackDir("sticker", "party").mkdirs();
        open();
        packPager().setCurrentItem(2, false);
        idle(100);
        View cover = page().findViewById(R.id.sticker_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        page().findViewById(R.id.cover_pay).performClick();
        assertEquals(picker.getString(R.string.forgoogleerrortoast), ShadowToast.getTextOfLatestToast());

        // Opening the paid store with the picker and then visiting the PRO screen lets the same
        // pay button turn PRO on and hide the cover.
        PaidStore.open(picker);
        // A visit to the pack sheet's PRO screen leaves the picker hearing its own purchases.
        Robolectric.buildActivity(com.example.module_sub.SubActivity2.class).setup().pause().stop().destroy();
        page().findViewById(R.id.cover_pay).performClick();
        idle(100);
        assertTrue(AppUtils.isPro && cover.getVisibility() == View.GONE);
    }

    @Test
    public void resumingFollowsTheFlagsOfThePackSheet() {
        // The picker starts on outer tab 0; with the purchase, download and pay flags set and the
        // third banner downloaded, resume moves to outer tab 2 and pack page 2 and clears the
        // purchase, shop and pay flags.
        StickerActivity.pagerpos = 0;
        open();
        ActivityState.purchaseFlag = ActivityState.downloadSuccess = true;
        ActivityState.downloadedBanner = StickerManager.banners.get(2);
        ActivityState.returnFromShop = ActivityState.paySuccess = true;
        controller.pause().resume();
        idle(100);
        assertEquals(2, ((ViewPager) picker.findViewById(R.id.mypager)).getCurrentItem());
        assertEquals(2, packPager().getCurrentItem());
        assertFalse(ActivityState.purchaseFlag || ActivityState.returnFromShop || ActivityState.paySuccess);
    }

    private String tabs() {
        // Walks two levels into the tab layout to the row of TextViews and joins their titles with
        // single spaces, for example "Emoji Love Party".
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) tabPage(StickerForNew.class).findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) names.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void sortingReordersThePacksAndDeletesTheRemovedOnes() throws Exception {
        File love = DownloadManager.getPackDir("sticker", "love");
        love.mkdirs();
        // The love pack gets a file, so its later deletion shows as the folder being gone.
        Files.write(new File(love, "1.png").toPath(), new byte[]{1});
        DownloadManager.getPackDir("sticker", "party").mkdirs();
        // An icon whose name ends another's stays in the saved order.
        StringUtils.writeFile("bigparty,", DownloadManager.getSortFilePath());
        open();
        assertEquals("Emoji Love Party", tabs());
        // The order button's intent is replayed into a real sort screen.
        tabPage(StickerForNew.class).findViewById(R.id.img_order).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        StickerSortActivity sort = Robolectric.buildActivity(StickerSortActivity.class, intent).setup().get();
        idle(100);
        RecyclerView rows = sort.findViewById(R.id.myrec);
        // ItemTouchHelper keeps its callback in a private field and is the list's first item
        // decoration, so reflection reaches the drag rules directly.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(0));
        // Row 0, Emoji, has no movement flags and no delete button, while row 2 can move to 1,
        // giving Emoji, Party, Love.
        assertEquals(0, drag.getMovementFlags(rows, rows.findViewHolderForAdapterPosition(0)));
        assertTrue(drag.onMove(rows, rows.findViewHolderForAdapterPosition(2), rows.findViewHolderForAdapterPosition(1)));
        idle(300);
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.sort_delete).getVisibility());
        // Deleting row 2, now Love, and confirming removes the love folder and rewrites the order
        // file.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sort_delete).performClick();
        sort.findViewById(R.id.sort_enter).performClick();
        assertTrue(sort.isFinishing() && !love.exists());
        assertEquals("bigparty,party,emoji,", StringUtils.readFile(DownloadManager.getSortFilePath()));

        controller.pause().resume();
        idle(100);
        // Back in the picker, the tabs follow the new order and the pack pager stands on page 1.
        assertEquals("Emoji Party Love", tabs());
        assertEquals(1, packPager().getCurrentItem());

        // With no banners at all, confirming on a fresh sort screen does nothing and the screen
        // stays open.
        StickerManager.banners = new ArrayList<>();
        BrushBannerHelper.reloadBanners(null);
        StickerSortActivity empty = Robolectric.buildActivity(StickerSortActivity.class).setup().get();
        empty.findViewById(R.id.sort_enter).performClick();
        assertFalse(empty.isFinishing());
    }

    // {top, bottom, left, right} of the pixels of that colour.
    private static int[] box(Bitmap b, int color) {
        // Starts inverted, with top at the height and left at the width, so the first match sets
        // all four; with no match, top stays greater than bottom.
        int[] box = {b.getHeight(), 0, b.getWidth(), 0};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) box = new int[]{Math.min(box[0], y), Math.max(box[1], y), Math.min(box[2], x), Math.max(box[3], x)};
            }
        }
        return box;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dateStickerDrawsTodayAndNamesItsWeekdayPicture() {
        // Fills the static whitchday and DateBitmap. DAY_OF_WEEK is 1 on Sunday, so Sunday maps to
        // 00.png and Saturday to 06.png.
        StickerActivity.create_datesticker();
        Calendar today = Calendar.getInstance();
        assertEquals("stickers/week/0" + (today.get(Calendar.DAY_OF_WEEK) - 1) + ".png", StickerActivity.whitchday);
        Bitmap date = StickerActivity.DateBitmap;
        // The corner pixel is fully transparent and (111, 10) is white.
        assertEquals(0, date.getPixel(0, 0));
        assertEquals(Color.WHITE, date.getPixel(111, 10));
        int[] red = box(date, 0xFFF22D5B), black = box(date, Color.BLACK);
        // Today's day, two digits in red, above the weekday in black.
        Paint paint = new Paint();
        paint.setTextSize(120);
        Rect day = new Rect();
        paint.getTextBounds(String.format("%02d", today.get(Calendar.DATE)), 0, 2, day);
        // The red rows lie between 41 and 154; the black starts below the red and ends above row
        // 255.
        assertTrue(red[0] > 40 && red[1] < 155 && black[0] > red[1] && black[1] < 255);
        // The red width matches the two-digit day measured at text size 120, within 3 pixels.
        assertEquals(day.width(), red[3] - red[2] + 1, 3);
    }
}
