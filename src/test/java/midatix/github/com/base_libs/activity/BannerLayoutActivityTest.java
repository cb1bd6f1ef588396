/*
 * Drives the sticker pack sheet against a local content server that serves a temporary folder. The
 * download root is redirected, the network flag is on, and a list-update hook records the icon of
 * each banner it is given. Each test builds the sheet from a JSON bean at position 2. The tests
 * check samples and closing, a zip download that turns the button to "Use", the no-network state,
 * unlocking by rewarded ad and unlocking by buying pro. tearDown stops the server and resets each
 * static flag touched, since statics outlive the test.
 */
package midatix.github.com.base_libs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import content.server.ContentServer;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import mobi.alriro.newsticker.activity.RewardedActivity;
import mobi.alriro.newsticker.sticker.StickerManager;
import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class BannerLayoutActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The download root as it was before setUp, restored in tearDown.
     */
    private final String root = DownloadManager.rootPath;
    /**
     * Icons passed to the list-update hook, in call order, compared as a string in the unlock
     * tests.
     */
    private final List<String> listed = new ArrayList<>();
    private ContentServer server;
    private File served;

    @Before
    public void setUp() throws Exception {
        served = tmp.newFolder();
        new File(served, "sticker").mkdir();
        server = new ContentServer(served);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "download", "server", server.getUrl());
        DownloadManager.rootPath = tmp.newFolder().getPath();
        DownloadManager.networkConnected = true;
        // The cast tells the compiler which interface the lambda implements.
        DownloadManager.listUpdateTarget = (ListUpdater) banner -> listed.add(banner.getIcon());
    }

    @After
    public void tearDown() {
        server.stop();
        DownloadManager.rootPath = root;
        DownloadManager.networkConnected = AppUtils.isPro = ActivityState.needRefresh = ActivityState.bannersChanged = false;
        ActivityState.paySuccess = ActivityState.purchaseFlag = ActivityState.downloadSuccess = false;
        DownloadManager.listUpdateTarget = ActivityState.downloadedBanner = null;
    }

    /**
     * Position is always 2, which is why assertClosed expects 2 back.
     */
    private BannerLayoutActivity open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerLayoutActivity.class)
                .putExtra("list", new Gson().fromJson(json, NewBannerBean.class)).putExtra("position", 2);
        return Robolectric.buildActivity(BannerLayoutActivity.class, intent).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Downloads and sample pictures arrive from other threads.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds, each sleeping 20 ms of real time and idling 20 ms of looper time,
        // about five seconds of each. The final assert fails clearly if the condition never held.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(done.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Closing must finish with result 1005 and return position 2 with refresh false. The refresh
     * default is true, so a missing extra fails the check.
     */
    private static void assertClosed(Activity sheet) {
        Intent result = shadowOf(sheet).getResultIntent();
        assertTrue(sheet.isFinishing() && shadowOf(sheet).getResultCode() == 1005);
        assertTrue(result.getIntExtra("position", -1) == 2 && !result.getBooleanExtra("refresh", true));
    }

    @Test
    public void slidesUpWithTheSamplesAndClosesWithItsPosition() throws Exception {
        // The bundled sample is copied into the served folder so the online sample name 's.png'
        // can be fetched from the server.
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("sticker/emoji/sample.png"), new File(served, "s.png").toPath());
        String emoji = "{icon:'emoji',itemName:'Emoji',number:4,size:'0.1M',local:true,"
                + "sampleSave:['file:///android_asset/sticker/emoji/sample.png'],sampleOnline:['s.png']}";
        BannerLayoutActivity sheet = open(emoji);
        // Waits for the sheet to reach state 3 and for the progress view to be hidden, so the
        // samples have arrived before the texts are checked.
        waitFor(() -> sheet.bottomSheet.getState() == 3 && sheet.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        assertEquals("Emoji 4 stickers Size: 0.1M", text(sheet, R.id.title_name) + " " + text(sheet, R.id.number) + " " + text(sheet, R.id.size));
        // A null key event is passed, so back handling must not depend on the event object.
        sheet.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertClosed(sheet);

        BannerLayoutActivity dragged = open(emoji);
        waitFor(() -> dragged.bottomSheet.getState() == 3);
        // A second sheet is moved to state 4 instead of pressing back, and must close with the
        // same result.
        dragged.bottomSheet.setState(4);
        waitFor(dragged::isFinishing);
        assertClosed(dragged);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void downloadsThePackThenUsesIt() throws Exception {
        // A one-entry zip whose entry is 3 bytes long. The unpacked file's length of 3 later
        // proves the pack was downloaded and extracted under the root.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "sticker/fun.zip")))) {
            zip.putNextEntry(new ZipEntry("1.png"));
            zip.write(new byte[]{1, 2, 3});
        }
        // The record starts as "fun,old,". After the download it reads "old,fun,", so the pack's
        // earlier entry is removed and the pack appended at the end.
        StringUtils.writeString("fun,old,", DownloadManager.getStickerRecordKey());
        BannerLayoutActivity sheet = open("{icon:'fun',group:'sticker',online:true}");
        assertEquals("Free download", text(sheet, R.id.btn_name));
        waitFor(() -> sheet.bottomSheet.getState() == 3);
        sheet.findViewById(R.id.bt).performClick();
        waitFor(() -> "Use".equals(text(sheet, R.id.btn_name)));
        // The button lies wholly inside the window.
        idle(500);
        View button = sheet.findViewById(R.id.bt);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // After 500 ms of settling, the button's top and bottom both lie within the decor view's
        // height.
        assertTrue(at[1] >= 0 && at[1] + button.getHeight() <= sheet.getWindow().getDecorView().getHeight());
        assertEquals(3, new File(DownloadManager.rootPath + "/photocollage/.stickers/fun/1.png").length());
        assertEquals("old,fun,", StringUtils.readString(DownloadManager.getStickerRecordKey()));
        assertTrue(ActivityState.needRefresh && ActivityState.bannersChanged);

        // A second click on the same button now uses the pack: it sets the purchase and download
        // flags, stores the banner and finishes the sheet.
        sheet.findViewById(R.id.bt).performClick();
        assertTrue(ActivityState.purchaseFlag && ActivityState.downloadSuccess && sheet.isFinishing());
        assertEquals("fun", ActivityState.downloadedBanner.getIcon());
    }

    @Test
    public void withoutNetworkShowsSoAndToasts() {
        // The flag is cleared before the sheet is built, so the no-network view shows from the
        // start and the button only toasts.
        DownloadManager.networkConnected = false;
        BannerLayoutActivity sheet = open("{icon:'fun',group:'sticker'}");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.nonetwork).getVisibility());
        sheet.findViewById(R.id.bt).performClick();
        assertEquals(sheet.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdUnlocksThePack() {
        // The pack folder is created before opening, so this test isolates the unlock step.
        DownloadManager.getPackDir("pattern", "dots").mkdirs();
        BannerLayoutActivity sheet = open("{icon:'dots',group:'pattern',adKey:'dots',adValue:'unit'}");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bt_pro).getVisibility());
        sheet.findViewById(R.id.bt).performClick();
        idle(200);
        // The ad screen is started for result 1001, with shopkey taken from adKey in upper case
        // ('dots' becomes "DOTS") and shopvalue taken from adValue.
        var ad = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(RewardedActivity.class.getName() + " 1001 DOTS unit", ad.intent.getComponent().getClassName() + " "
                + ad.requestCode + " " + ad.intent.getStringExtra("shopkey") + " " + ad.intent.getStringExtra("shopvalue"));
        // Built on that intent, the rewarded screen finishes by itself within 500 ms with result
        // 1002.
        Activity rewarded = Robolectric.buildActivity(RewardedActivity.class, ad.intent).setup().get();
        idle(500);
        assertTrue(rewarded.isFinishing() && shadowOf(rewarded).getResultCode() == 1002);

        // Feeding 1002 back unlocks the pack. The button reads "Use", the pro button hides, and
        // the hook receives the icon exactly once.
        shadowOf(sheet).receiveResult(ad.intent, 1002, null);
        assertEquals("Use", text(sheet, R.id.btn_name));
        assertEquals(View.GONE, sheet.findViewById(R.id.bt_pro).getVisibility());
        assertEquals("[dots]", listed.toString());
    }

    @Test
    public void buyingProFromTheSheetMakesThePackUsable() {
        DownloadManager.getPackDir("bg", "gold").mkdirs();
        // For a pro pack, the main button stays hidden until pro is bought.
        BannerLayoutActivity sheet = open("{icon:'gold',group:'bg',pro:true}");
        assertEquals(View.GONE, sheet.findViewById(R.id.bt).getVisibility());
        sheet.findViewById(R.id.bt_pro_long).performClick();
        var sub = shadowOf(sheet).getNextStartedActivityForResult();
        // The long pro button starts SubActivity2 for result 5510.
        assertEquals("com.example.module_sub.SubActivity2 5510", sub.intent.getComponent().getClassName() + " " + sub.requestCode);

        // Result 5511 sets pro and paySuccess, and the sticker manager's banner at index 1 then
        // reads as unlocked. The main button reappears as "Use" and the hook gets the icon once.
        shadowOf(sheet).receiveResult(sub.intent, 5511, new Intent());
        assertTrue(AppUtils.isPro && ActivityState.paySuccess && !BannerHelper.isLocked(StickerManager.banners.get(1)));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bt).getVisibility());
        assertEquals("Use", text(sheet, R.id.btn_name));
        assertEquals("[gold]", listed.toString());
    }
}
