package midatix.github.com.base_libs.banner;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.item.BannerItem;
import midatix.github.com.base_libs.item.BaseBannerItem;
import mobi.alriro.newsticker.sticker.StickerManager;

/**
 * The sticker packs in their saved order, and what each pack needs before it can be used.
 */
public class BannerHelper {
    private static List<BaseBannerItem> banners;

    public static List<BaseBannerItem> getBanners(Context context) {
        if (banners == null) {
            reloadBanners(context);
        }
        return banners;
    }

    public static void reloadBanners(Context context) {
        banners = packs("sticker");
    }

    /**
     * The packs of one group of the pack list. Those in the sort file come in its order, the last
     * first; of the others, local packs come before them all and the rest after, in list order.
     */
    public static List<BaseBannerItem> packs(String group) {
        final List<String> order = Arrays.asList(StringUtils.readFile(DownloadManager.getSortFilePath()).split(","));
        List<NewBannerBean> packs = new ArrayList<>();
        for (NewBannerBean bean : StickerManager.banners) {
            if (group.equals(bean.getGroup())) {
                packs.add(bean);
            }
        }
        Collections.sort(packs, new Comparator<NewBannerBean>() {
            @Override
            public int compare(NewBannerBean a, NewBannerBean b) {
                return Integer.compare(rank(a), rank(b));
            }

            private int rank(NewBannerBean bean) {
                int i = order.lastIndexOf(bean.getIcon());
                return i >= 0 ? -i : bean.isLocal() ? -order.size() - 1 : 1;
            }
        });
        List<BaseBannerItem> items = new ArrayList<>();
        for (NewBannerBean bean : packs) {
            items.add(new BannerItem(bean));
        }
        return items;
    }

    // Neither pro only nor locked behind an ad.
    public static boolean isFree(NewBannerBean bean) {
        return !bean.isPro() && TextUtils.isEmpty(bean.getAdKey());
    }

    // Pro owns every pack.
    public static boolean isBought(NewBannerBean bean) {
        return AppUtils.isPro;
    }

    public static boolean isDownloaded(NewBannerBean bean) {
        return bean.isLocal() || DownloadManager.getPackDir(bean.getGroup(), bean.getIcon()).isDirectory();
    }

    public static boolean isProOnly(NewBannerBean bean) {
        return bean.isPro() && !isBought(bean);
    }

    // Waits for a rewarded ad.
    public static boolean isLocked(NewBannerBean bean) {
        return !TextUtils.isEmpty(bean.getAdKey()) && !isBought(bean)
                && !(Boolean) PreferenceUtils.get(AppUtils.applicationContext, "unlocked", bean.getIcon(), false);
    }

    public static boolean needsDownload(NewBannerBean bean) {
        return !isDownloaded(bean);
    }

    public static void unlock(NewBannerBean bean) {
        PreferenceUtils.put(AppUtils.applicationContext, "unlocked", bean.getIcon(), true);
    }

    // Moves the pack to the end of the sort file, so the picker lists it first.
    public static void addToStickerList(Context context, NewBannerBean bean) {
        String path = DownloadManager.getSortFilePath();
        List<String> icons = new ArrayList<>(Arrays.asList(StringUtils.readFile(path).split(",")));
        icons.remove("");
        icons.remove(bean.getIcon());
        icons.add(bean.getIcon());
        StringUtils.writeFile(TextUtils.join(",", icons) + ",", path);
    }
}
