/*
 * Checks the shop screen against a local content server. The test writes an online sticker list
 * into a temporary folder, serves it, and points the download server preference and download root
 * there. It then waits for the list to fill, checks two rows, clicks one and checks which sheet
 * starts with which pack and position. tearDown puts the static download state back and
 * reinitialises the sticker manager, because these statics outlive the test.
 */
package com.example.module_shop.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import content.server.ContentServer;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.activity.BannerLayoutActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import mobi.alriro.newsticker.sticker.StickerManager;
import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Taken when the test object is built, before the test overwrites the static path, so tearDown
     * can restore it.
     */
    private final String root = DownloadManager.rootPath;

    @After
    public void tearDown() {
        DownloadManager.rootPath = root;
        DownloadManager.networkConnected = false;
        StickerManager.init();
    }

    @Test
    public void listsThePacksAndOpensTheSheetOfOne() throws Exception {
        File served = tmp.newFolder();
        new File(served, "sticker").mkdir();
        // The first row holds a pack that is not in this file, so these two online packs come
        // after the others; the row checked at index 4 must be the 'cat' pack.
        Files.write(new File(served, "sticker/online.json").toPath(), "[{icon:'love'},{icon:'cat',itemName:'Cat',number:6}]".getBytes());
        ContentServer server = new ContentServer(served);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "download", "server", server.getUrl());
        DownloadManager.rootPath = tmp.newFolder().getPath();
        DownloadManager.networkConnected = true;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ListView list = shop.findViewById(R.id.shop_list);
        // Polls up to 250 times, 20 ms apart, which is about five seconds. Each round idles the
        // main looper so rows posted from the download work get added. The loop stops early once
        // five rows exist.
        for (int i = 0; i < 250 && list.getCount() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server stops before the asserts, so a failing assert does not leave it running.
        server.stop();
        assertEquals("Emoji  ·  4 stickers", list.getItemAtPosition(0));
        assertEquals("Cat  ·  6 stickers", list.getItemAtPosition(4));

        list.performItemClick(null, 4, 4);
        Intent sheet = shadowOf(shop).getNextStartedActivity();
        // Class, icon and position are joined into one string, so a single failure shows all three
        // values.
        assertEquals(BannerLayoutActivity.class.getName() + " cat 4", sheet.getComponent().getClassName() + " "
                + ((NewBannerBean) sheet.getSerializableExtra("list")).getIcon() + " " + sheet.getIntExtra("position", -1));
        // Built with no list extra, the sheet finishes during create.
        assertTrue(Robolectric.buildActivity(BannerLayoutActivity.class).create().get().isFinishing());
    }
}
