/*
 * Robolectric tests of what the application's startup leaves in static fields for the rest of the
 * app: names, screen metrics, version markers, sticker banners, the start counter and log, region
 * flags taken from the network country, connection flags set by the network receiver, and billing
 * prices and PRO status. Robolectric creates and starts the application before each test, so every
 * test begins with one startup already done and calls onCreate again when it needs a second. The
 * billing store is a static that one test replaces, so the after-method puts a default store back.
 */
package mobi.alriro.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import collage.lib.common.core.service.billing.ResourceLoader;
import collage.lib.common.core.service.tracking.NetworkReceiver;
import common.app.lib.base.store.client.BillingConnection;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;
import midatix.github.com.base_libs.Utils.AppConfig;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.billing.BillingConfig;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.sticker.StickerLayout;
import mobi.alriro.newsticker.sticker.StickerManager;

@RunWith(RobolectricTestRunner.class)
public class FotoCollageApplicationTest {

    /**
     * The application instance Robolectric started for the current test.
     */
    private FotoCollageApplication app() {
        return (FotoCollageApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void unpaid() {
        // BillingClient.store is static and outlives the test, so without this the store that owns
        // the year subscription would carry into later tests.
        BillingClient.store = new BillingClient.Store();
    }

    @Test
    public void startSetsWhatTheAppReads() {
        // Runs whatever startup left queued on the main looper before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("InSquare", AppUtils.appName);
        assertEquals("insquare_adjust.jpg", AppUtils.adjustedPicName);
        assertEquals("insquare_onpic_cacheone", AppUtils.onePicCacheName);
        assertEquals(app(), AppUtils.applicationContext);
        assertFalse(BillingConfig.googleServicesAvailable);
        assertTrue(AppUtils.density > 0);
        // The maximum sticker width is 480 scaled by density: at density 2 it would be 960 pixels,
        // and the 0.01 delta covers float rounding.
        assertEquals(480 * AppUtils.density, StickerLayout.maxWidth, 0.01);
        assertEquals("2.4.0", AppUtils.subjectSuffix);
        assertEquals("2.4", mobi.alriro.common.activity.TemplateCollageActivity.version);
        // Startup marks the version's preference file, named "bottom_" plus the two-part version,
        // with isexists set to true.
        assertTrue(app().getSharedPreferences("bottom_2.4", Context.MODE_PRIVATE).getBoolean("isexists", false));
        assertTrue(AppUtils.textSize >= 12);
        assertTrue(AppUtils.maxSide >= 1280);
        assertEquals(4, StickerManager.banners.size());
        assertEquals("Emoji", StickerManager.banners.get(0).getItemName());
        assertEquals("default", AppUtils.defaultMode);
    }

    @Test
    public void eachStartIsCountedAndLogged() {
        // The runner's startup already counted once, so the counter reads 1; one more onCreate
        // makes it 2 and writes a "[Start]2" entry into the log file.
        assertEquals(1, PreferenceUtils.get(app(), "startError", "num", 0));
        app().onCreate();
        assertEquals(2, PreferenceUtils.get(app(), "startError", "num", 0));
        String log = AppUtils.readFileText(AppConfig.getLogFile().getPath());
        // The whole log is the failure message, so a miss shows what was written.
        assertTrue(log, log.contains("[Start]2"));
    }

    @Test
    public void regionFlagsFollowTheNetworkCountry() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        // Cleared first so the assertion proves this onCreate set the flag, not an earlier run.
        AppUtils.isPriorityRegion = false;
        app().onCreate();
        assertEquals("in", AppUtils.defaultMode);
        assertTrue(AppUtils.isPriorityRegion);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");
        // Same for isLocked: a "gb" network country turns it on.
        AppUtils.isLocked = false;
        app().onCreate();
        assertTrue(AppUtils.isLocked);
    }

    @Test
    public void networkReceiverSetsTheConnectionFlags() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi link; the receiver is called directly with a
        // connectivity intent rather than through a broadcast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkReceiver.getInstance().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(DownloadManager.wifiConnected && DownloadManager.networkConnected);
        assertFalse(DownloadManager.mobileConnected);
        // With no active network, both the Wi-Fi flag and the overall connection flag go false.
        shadowOf(manager).setActiveNetworkInfo(null);
        NetworkReceiver.getInstance().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(DownloadManager.wifiConnected || DownloadManager.networkConnected);
    }

    @Test
    public void billingStartUnpaidLeavesPricesEmptyAndProOff() {
        shadowOf(Looper.getMainLooper()).idle();
        // The default store answers BILLING_UNAVAILABLE, so no price is filled in and each stays
        // an empty string.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingConnection.getResponseCode());
        assertEquals("", PurchaseUtil.yearPrice);
        assertEquals("", StickerConfig.oneTimePrice);
        assertFalse(AppUtils.isPro);
    }

    @Test
    public void billingStartFillsPricesAndProFromTheStore() {
        PaidStore store = new PaidStore();
        // The store already owns the year subscription; loading resources connects billing to it,
        // and idling runs the callbacks.
        store.owned.add(PurchaseUtil.yearSku);
        BillingClient.store = store;
        ResourceLoader.load(app());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingClient.BillingResponseCode.OK, BillingConnection.getResponseCode());
        // The year, month and one-time prices all read the store's price, and owning the year item
        // turns PRO on.
        assertEquals("9.99", PurchaseUtil.yearPrice);
        assertEquals("9.99", PurchaseUtil.monthPrice);
        assertEquals("9.99", StickerConfig.oneTimePrice);
        assertTrue(AppUtils.isPro);
        PaidStore.close();
    }
}
