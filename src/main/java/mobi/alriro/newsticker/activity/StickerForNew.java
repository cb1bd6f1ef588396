/*
 * Shows one pager page per sticker or brush pack, with a sliding tab strip above it. The
 * StickerType passed at creation picks the pack list: BannerHelper for stickers, BrushBannerHelper
 * for brushes. onCreateView builds the views in order: init, the pager and its adapter, then the
 * tab strip bound to that pager. Taps and ad clicks on a page reach the host through
 * StickerSelectListener or BrushListener. onResume and onActivityResult read the static
 * ActivityState flags, which StickerSortActivity and the purchase flow set. They reload the tabs
 * and pages once and then reset the flags.
 */
package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.activity.ActivityState;
import midatix.github.com.base_libs.activity.BrushBannerHelper;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.item.BannerItem;
import midatix.github.com.base_libs.item.BaseBannerItem;
import midatix.github.com.base_libs.newsticker_view.tablayout.SlidingTabLayout;

import tools.log.core.Logger;
import com.example.module_sub.BuyProActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.StickerActivity.StickerType;
import mobi.alriro.newsticker.activity.adapter.StickerNewPagerAdapter;
import mobi.alriro.newsticker.data.StickerSelection;
import mobi.alriro.newsticker.fragment.StickerSelectListener;
import mobi.alriro.newsticker.listener.StickerListeners;

public class StickerForNew extends Fragment {
    /**
     * Set to true and checked in onDestroy before the shared lists, adapter, ad and popup are
     * released.
     */
    private boolean shoulddestory = true;
    public static final int STICKER_RESULT = 4098;
    /**
     * Static, so the last page shown survives a re-created fragment; onPageSelected keeps it
     * current for stickers.
     */
    public static int pagerpos = 0;
    /**
     * The brush counterpart of pagerpos, kept apart so the two kinds of fragment don't move each
     * other's page.
     */
    public static int brush_pagerpos=0;
    /**
     * One flag array per pack plus one extra, built lazily by getClickFlag and dropped by
     * clearlist.
     */
    public static ArrayList<boolean[]> clickFlag = null;
    public Context context;

    public static final int PICK_IMAGE = 9;
    PopupWindow popupWindow;
    View contentView2;
    private ViewPager mypager;
    private SlidingTabLayout tab_layout;
    private StickerNewPagerAdapter pagerAdapter;
    private View img_order;
    private StickerActivity.StickerType type;
    private com.google.android.gms.ads.reward.RewardedVideoAd mRewardedVideoAd;

    public StickerSelectListener click;
    private BrushListener brushListener;

    /**
     * The system uses this when it re-creates the fragment; onAttach then takes the host as the
     * context and the type from the arguments.
     */
    public StickerForNew() {

    }

    /**
     * The type goes into the arguments as well as the field, so onAttach can read it back after
     * the system re-creates the fragment with the empty constructor.
     */
    public StickerForNew(Context c,StickerActivity.StickerType stickerType) {
        type = stickerType;
        context = c;
        Bundle args = new Bundle();
        args.putSerializable("type", stickerType);
        setArguments(args);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = c;
        type = (StickerActivity.StickerType) getArguments().getSerializable("type");
    }

    // The pages are built from the pack list each time, so a re-created fragment restores none.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    public interface BrushListener{
        void addBrushSticker();
    }

    /**
     * Builds the flags on first use from the sticker pack count, with one extra array and 200
     * flags in each. For example, 5 packs give 6 arrays of 200 false values. The lists stay until
     * clearlist sets the field back to null.
     */
    public static ArrayList<boolean[]> getClickFlag() {
        if (clickFlag == null) {
            clickFlag = new ArrayList<>(BannerHelper.getBanners(AppUtils.applicationContext).size() + 1);
            Logger.log(clickFlag.size());
            for (int i = 0; i < BannerHelper.getBanners(AppUtils.applicationContext).size() + 1; i++) {
                clickFlag.add(i, new boolean[200]);

            }
        }
        return clickFlag;
    }

    public void setItemClick(StickerSelectListener i) {
        click = i;
    }

    public void setBrushListener(BrushListener sbi) {
        brushListener = sbi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initpager needs mypager, and initrec binds the tab strip to the pager
        // after the adapter is set. The remembered position is applied only once both exist.
        View view = View.inflate(getContext(), R.layout.activity_sticker_for_new, null);
        init(view);
        mypager = (ViewPager) view.findViewById(R.id.mypager);
        initpager();
        initrec(view);
        if (StickerType.Sticker==type){
            mypager.setCurrentItem(pagerpos);
        }else {
            mypager.setCurrentItem(brush_pagerpos);
        }

        return view;
    }

    /**
     * Empties the name and resource collections shared through StickerActivity, and drops the
     * click flags so the next getClickFlag call rebuilds them from the current pack count.
     */
    public void clearlist() {
        StickerActivity.nameList.clear();
        StickerActivity.resMap.clear();
        clickFlag = null;
    }

    private void init(View view) {
        final View img_back = view.findViewById(R.id.btn_back_sticker);
        ViewUtils.applyClickEffect(img_back, AppUtils.applicationContext);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearlist();
            }
        });
        img_order = view.findViewById(R.id.img_order);
        ViewUtils.applyClickEffect(img_order, AppUtils.applicationContext);
    }

    /**
     * Reaches the adapter's current page. Any failure is caught and logged, including a page or
     * adapter that doesn't exist yet.
     */
    public void hidelock() {
        try {
            pagerAdapter.getCurrentFragment().hideLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initpager() {
        // Registers every listener before initData and setAdapter, so the pages are first built
        // with their callbacks in place.
        pagerAdapter = new StickerNewPagerAdapter(getChildFragmentManager(), context,type);

        pagerAdapter.setOnItemClickListener(new StickerListeners.OnItemClickListener() {

            @Override
            public void OnClick() {
                // The lists are copied into StickerSelection before clearlist empties them. Clearing
                // first would hand over empty lists.
                if(type==StickerActivity.StickerType.BrushSticker){
                    StickerSelection.stickerNames = new ArrayList<>(StickerActivity.nameList);
                    StickerSelection.stickerItems = new HashMap<>(StickerActivity.resMap);
                    clearlist();
                    brushListener.addBrushSticker();
                }else{
                    // Sticker taps go straight to the host through click, which setItemClick must
                    // have supplied first.
                    click.showSize();
                }
            }

            public void showCover() {
                click.showCover();
            }
        });

        pagerAdapter.notifyDataSetChanged();

        pagerAdapter.setClickByAd(new StickerListeners.AdClickListener() {
            public void ClickByAd(String icon) {
                click.payforad(icon);
            }

            // Runs after an ad unlock. It rebuilds the tabs from the pack list for this type,
            // reloads the pages and jumps to page 1 without animation.
            public void updateRcyView() {
                if(StickerType.Sticker==type){
                    tab_layout.updateTabs(BannerHelper.getBanners(AppUtils.applicationContext));
                }else{
                    tab_layout.updateTabs(BrushBannerHelper.getBanners(AppUtils.applicationContext));
                }
                pagerAdapter.initData();
                mypager.setCurrentItem(1,false);
            }
        });
        pagerAdapter.setOpenPICK(new StickerListeners.OpenPickListener() {
            public void onClick() {
                openpick();
            }
        });
        pagerAdapter.initData();
        mypager.setAdapter(pagerAdapter);

        // Only onPageSelected does work here. It saves the page in the static position for this
        // fragment's type, which onCreateView restores.
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(StickerType.Sticker==type){
                    pagerpos=position;
                }else{
                    brush_pagerpos=position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

    }

    /**
     * Tapping sort opens StickerSortActivity with "sticker" or "brush_sticker", so it lists the
     * right packs. It starts from the host activity's static context.
     */
    private void initrec(View view) {
        tab_layout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        tab_layout.setTabLayoutClick(new SlidingTabLayout.TabLayoutClick() {
            @Override
            public void startSort() {
                Logger.log("启动排序");
                if(StickerType.Sticker==type){
                    Intent intent = new Intent(context, StickerSortActivity.class);
                    intent.putExtra("type", "sticker");
                    StickerActivity.context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, StickerSortActivity.class);
                    intent.putExtra("type", "brush_sticker");
                    BrushStickerActivity.context.startActivity(intent);
                }

            }
        });
        // Only the sticker strip shows the sort control; brush tabs get the sort flag set to
        // false.
        if(StickerType.Sticker==type){
            tab_layout.setViewPager(context, mypager, BannerHelper.getBanners(AppUtils.applicationContext));
            tab_layout.setSortFlag(true);
        }else{
            tab_layout.setViewPager(context, mypager, BrushBannerHelper.getBanners(AppUtils.applicationContext));
            tab_layout.setSortFlag(false);
        }


        tab_layout.setCurrentTab(0);
    }

    /**
     * The chosen image comes back under PICK_IMAGE.
     */
    private void openpick() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");

            startActivityForResult(intent, PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the request code equals BuyProActivity.cancelResultCode, the result code
        // equals purchaseResultCode and AppUtils.isPro is set. The pages are unlocked first; tabs
        // and data are then rebuilt only if a refresh is pending.
        if (requestCode == BuyProActivity.cancelResultCode && resultCode == BuyProActivity.purchaseResultCode) {
            Logger.log("订阅");

            if (AppUtils.isPro) {

                pagerAdapter.subSuccess();
                // 用户刚刚订阅成功
                if (ActivityState.needRefresh) {
                    // 当前有数据更新
                    if (ActivityState.bannersChanged) {
                        // 有模版更新，重刷Banner
                        if(StickerType.Sticker==type){
                            BannerHelper.reloadBanners(AppUtils.applicationContext);
                            tab_layout.updateTabs(BannerHelper.getBanners(AppUtils.applicationContext));
                        }else{
                            BrushBannerHelper.reloadBanners(AppUtils.applicationContext);
                            tab_layout.updateTabs(BrushBannerHelper.getBanners(AppUtils.applicationContext));
                        }
                        pagerAdapter.initData();
                        skipItem(1);
                    } else {
                        // 无模版更新
                        if(StickerType.Sticker==type){
                            tab_layout.updateTabs(BannerHelper.getBanners(AppUtils.applicationContext));
                        }else{
                            tab_layout.updateTabs(BrushBannerHelper.getBanners(AppUtils.applicationContext));
                        }
                        pagerAdapter.initData();
                        skipItem(1);
                    }
                    // The flags are reset after the rebuild, so the same update isn't applied
                    // again in onResume.
                    ActivityState.dataUpdated = true;
                    ActivityState.bannersChanged = false;
                    ActivityState.needRefresh = false;//刷新开关
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shoulddestory) {
            clearlist();
            // The adapter is released and set to null here, so hidelock after this point only logs
            // the caught failure.
            pagerAdapter.clear();
            pagerAdapter = null;
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy(context);
                mRewardedVideoAd = null;
            }
            if (popupWindow != null) {
                if (contentView2 != null)
                    contentView2.destroyDrawingCache();
                contentView2 = null;
                popupWindow = null;
            }

        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 查看是否有数据更新，是否更新tab
        if (ActivityState.needRefresh) {
            // needRefresh is set, for instance, by StickerSortActivity after a reorder, which also
            // sets bannersChanged. Reloading the banners picks up the new order; either way the
            // view ends on page 1.
            clearlist();
            // 当前有数据更新
            if (ActivityState.bannersChanged) {
                // 有模版更新，重刷Banner
                if(StickerType.Sticker==type){
                    BannerHelper.reloadBanners(AppUtils.applicationContext);
                    tab_layout.updateTabs(BannerHelper.getBanners(AppUtils.applicationContext));
                }else{
                    BrushBannerHelper.reloadBanners(AppUtils.applicationContext);
                    tab_layout.updateTabs(BrushBannerHelper.getBanners(AppUtils.applicationContext));
                }
                pagerAdapter.initData();
                skipItem(1);
            } else {
                // 无模版更新
                if(StickerType.Sticker==type){
                    tab_layout.updateTabs(BannerHelper.getBanners(AppUtils.applicationContext));
                }else{
                    tab_layout.updateTabs(BrushBannerHelper.getBanners(AppUtils.applicationContext));
                }
                pagerAdapter.initData();
                skipItem(1);
            }
            ActivityState.dataUpdated = true;
            ActivityState.bannersChanged = false;
            ActivityState.needRefresh = false;//刷新开关
        }

        // After a pack bought from here has downloaded, the view jumps to that pack's tab. The
        // banner is matched by icon. Every item must be a BannerItem for the cast to work. If
        // several icons match, the last one wins, because the loop keeps going.
        if (ActivityState.purchaseFlag) {
            if (ActivityState.downloadSuccess) {
                ActivityState.purchaseFlag = false;
                ActivityState.downloadSuccess = false;
                List<BaseBannerItem> list;
                if(StickerType.Sticker==type){
                    list = BannerHelper.getBanners(AppUtils.applicationContext);
                }else{
                    list = BrushBannerHelper.getBanners(AppUtils.applicationContext);
                }
                for (int i = 0; i < list.size(); i++) {
                    BannerItem item = (BannerItem) list.get(i);
                    Logger.log("list:"+item.getBean());
                    if (item.getBean().getIcon().equals(ActivityState.downloadedBanner.getIcon())) {
                        skipItem(i);
                    }
                }

            } else if (ActivityState.downloadFailed) {
                click.finish();
            }
        }

    }

    /**
     * Moves the tab strip and the pager together, so the highlighted tab and the shown page stay
     * in step.
     */
    public void skipItem(int postion) {
        tab_layout.setCurrentTab(postion);
        mypager.setCurrentItem(postion);

    }

}
