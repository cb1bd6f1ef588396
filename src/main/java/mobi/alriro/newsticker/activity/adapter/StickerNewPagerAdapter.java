/*
 * Holds the pack list and builds a fresh FragmentProduct for each position on demand, giving it
 * its bean, its position and the item and ad listeners. setPrimaryItem tracks the page on screen,
 * and every data change drops all pages so they are built again.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.activity.BrushBannerHelper;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.item.BannerItem;
import midatix.github.com.base_libs.item.BaseBannerItem;
import mobi.alriro.newsticker.activity.StickerActivity;
import mobi.alriro.newsticker.activity.fragment.FragmentProduct;
import mobi.alriro.newsticker.listener.StickerListeners;

/**
 * StickerForNew's pages: one FragmentProduct per pack of the sticker (or brush) pack list.
 */
public class StickerNewPagerAdapter extends FragmentStatePagerAdapter {
    private final StickerActivity.StickerType type;
    /**
     * Empty until initData runs, so the pager shows no pages before then.
     */
    private List<BaseBannerItem> banners = new ArrayList<>();
    private StickerListeners.OnItemClickListener onItemClick;
    private StickerListeners.AdClickListener adClick;
    private StickerListeners.OpenPickListener openPick;
    /**
     * The page on screen, set by the pager; null before the first page is shown and after clear.
     */
    private FragmentProduct current;

    public StickerNewPagerAdapter(FragmentManager fm, Context context, StickerActivity.StickerType type) {
        super(fm);
        this.type = type;
    }

    public void setOnItemClickListener(StickerListeners.OnItemClickListener listener) {
        onItemClick = listener;
    }

    public void setClickByAd(StickerListeners.AdClickListener listener) {
        adClick = listener;
    }

    public void setOpenPICK(StickerListeners.OpenPickListener listener) {
        openPick = listener;
    }

    // Takes the pack list as it is now; every page is built again.
    public void initData() {
        // Sticker reads the sticker pack list; any other type reads the brush pack list.
        banners = type == StickerActivity.StickerType.Sticker ? BannerHelper.getBanners(AppUtils.applicationContext)
                : BrushBannerHelper.getBanners(AppUtils.applicationContext);
        notifyDataSetChanged();
    }

    // Pro was bought: the pages are built again, without their locks.
    public void subSuccess() {
        notifyDataSetChanged();
    }

    public void clear() {
        onItemClick = null;
        adClick = null;
        openPick = null;
        current = null;
    }

    public FragmentProduct getCurrentFragment() {
        return current;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page comes from getItem, which only makes FragmentProduct.
        current = (FragmentProduct) object;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentProduct page = new FragmentProduct();
        // Each list entry must be a BannerItem. The listeners passed are the ones set when the
        // page is built, so they should be set before initData.
        page.setPack(((BannerItem) banners.get(position)).getBean(), position, onItemClick, adClick);
        return page;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    // StickerForNew restores no pages: they are built again.
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getItemPosition(Object object) {
        // No page keeps its place across a notify, so initData and subSuccess destroy every page
        // and build them again. Example: an initData that reads 5 packs ends with 5 new pages.
        return POSITION_NONE;
    }
}
