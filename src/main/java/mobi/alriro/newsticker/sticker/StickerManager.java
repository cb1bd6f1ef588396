/*
 * Keeps the one shared pack list, banners. init fills it from the bundled asset, and addOnline
 * appends packs from an online list whose icon it does not yet hold. fetchOnline downloads the
 * online list through DownloadManager, merges it and raises ActivityState's refresh flags when
 * packs were added. Icon strings serve as pack identity throughout.
 */
package mobi.alriro.newsticker.sticker;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.activity.ActivityState;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadListener;
import midatix.github.com.base_libs.download.DownloadManager;
import mobi.alriro.common.application.FotoCollageApplication;

/**
 * The pack list that ships with the app, read from the asset sticker/banners.json at start.
 */
public class StickerManager {
    public static final String ASSET = "sticker/banners.json";
    public static List<NewBannerBean> banners = new ArrayList<>();

    public static void init() {
        StringBuilder json = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                FotoCollageApplication.appContext.getAssets().open(ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure banners keeps its previous contents, which is the empty list
            // before any init.
            return;
        }
        banners = AppUtils.parseJson(json.toString(), new TypeToken<List<NewBannerBean>>() {
        }.getType());
    }

    // Adds the packs of an online list, in the asset's form, that the list does not hold yet.
    public static void addOnline(String json) {
        List<NewBannerBean> online = AppUtils.parseJson(json, new TypeToken<List<NewBannerBean>>() {
        }.getType());
        // A list that does not parse adds nothing.
        for (NewBannerBean bean : online == null ? new ArrayList<NewBannerBean>() : online) {
            boolean known = false;
            for (NewBannerBean pack : banners) {
                // A pack counts as known when any listed pack has the same icon. New packs join
                // banners at once, so a later duplicate within the same online list is skipped
                // too.
                known |= pack.getIcon().equals(bean.getIcon());
            }
            if (!known) {
                banners.add(bean);
            }
        }
    }

    // Fetches the server's online list again; packs new to the pack list join it and the pack
    // pages reload. then runs after the list is in.
    public static void fetchOnline(Context context, final Runnable then) {
        // Sets the listener on the shared DownloadManager instance, replacing any earlier one. The
        // error and failure callbacks do nothing, so then runs only after a completed download.
        DownloadManager.getInstance(context).setListener(new DownloadListener() {
            @Override
            public void onPaused() {
            }

            @Override
            public void onDownloaded() {
                AppUtils.onlineNeedUpdate = false;
                // Comparing sizes before and after the merge shows whether anything new arrived:
                // 20 packs before and 22 after raise both refresh flags, while 20 and 20 leave
                // them alone.
                int count = banners.size();
                addOnline(StringUtils.readFile(new File(DownloadManager.getOnlineDir(), "online.json").getPath()));
                if (banners.size() > count) {
                    ActivityState.needRefresh = true;
                    ActivityState.bannersChanged = true;
                }
                then.run();
            }

            @Override
            public void onDownloadError() {
            }

            @Override
            public void onDownloadFailure() {
            }

            @Override
            public void onDownloadProgress(int done, int size) {
            }
        }).downloadList(context);
    }
}
