/*
 * Hosts the sticker picker: a three-page pager (history at 0, online at 1, StickerForNew at 2)
 * driven by a horizontal button strip, where any button past the third opens the purchase page
 * instead of a page. Each page gets the activity as its listener, and showSize, showCover and
 * payforad are the callbacks it answers. Picked names and resources collect in the static nameList
 * and resMap. The selected button copies them into StickerSelection, records the names in history
 * and finishes, and onDestroy empties them. Purchases from the shared BillingManager refresh
 * StickerForNew through updateView, while create_datesticker separately draws a dated card into
 * the static DateBitmap.
 */
package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ActivityState;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.common.ViewUpdater;
import midatix.github.com.base_libs.billing.BillingListener;
import midatix.github.com.base_libs.billing.BillingManager;
import midatix.github.com.base_libs.newsticker_view.NoScrollViewPager;
import midatix.github.com.base_libs.sticker.StickerRes;
import midatix.github.com.base_libs.sticker.StickerTabType;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import common.app.lib.base.store.pay.PurchaseManager;
import tools.log.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerButtonAdapter;
import mobi.alriro.newsticker.activity.fragment.FragmentProduct;
import mobi.alriro.newsticker.fragment.HistoryFragment;
import mobi.alriro.newsticker.fragment.OnlineFragment;
import mobi.alriro.newsticker.fragment.StickerSelectListener;
import mobi.alriro.newsticker.data.StickerSelection;

public class StickerActivity extends BaseActivity implements ViewUpdater, StickerSelectListener{
    private ImageView background;
    private LinearLayoutManager manager;
    private RecyclerView myrec;
    private NoScrollViewPager mypager;
    /**
     * Static, so the last tab chosen in the strip outlives this activity and onCreate reopens on
     * it; it starts at 2, the StickerForNew page, and onResume can move the pager to 2 without
     * updating it.
     */
    public static int pagerpos=2;
    private StickerButtonAdapter adapter;
    private StickerForNew stickerForNew;
    private OnlineFragment onlineFragment;
    private HistoryFragment historyFragment;
    /**
     * Set in onCreate and set to null in onDestroy; the pro button writes preferences through it,
     * so it only holds this activity between those two calls.
     */
    public static Context context;
    private MyPagerAdapter pagerAdapter;
    private TextView showchoosetv;
    /**
     * Static names of the picked stickers, with resMap holding their resources by name; showSize
     * and the selected button read them and onDestroy empties both.
     */
    public static List<String> nameList=new ArrayList<>();
    public static Map<String,StickerRes> resMap=new ArrayMap<>();
    private LinearLayout btnSelected;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Both are filled only by create_datesticker: the drawn date card and the asset path of the
     * weekday image.
     */
    public static Bitmap DateBitmap;
    private Bitmap bitmap;
    public static String whitchday;
    private RelativeLayout guide;
    private BillingManager googleBillingUtil;

    @Override
    public void updateView() {
        Logger.log("更新贴纸");
        if(pagerAdapter!=null){
            pagerAdapter.updateView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String content = intent.getStringExtra("type");
        if(!TextUtils.isEmpty(content)){
        }
    }

    /**
     * Passed to the StickerForNew constructor; the pager always creates that page with Sticker.
     */
    public enum StickerType {
        BrushSticker,
        Sticker,

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_layout);
        // On notched screens the status bar goes transparent, so the title view is padded down by
        // the status-bar height to stay below it.
        if (NotchUtils.hasNotch(this)) {
            StatusBarUtils.setTransparentStatusBar(this, false,true);
            findViewById(R.id.stick_title_view).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        context = this;
        // The guide keeps showing until it is tapped once, which stores false under this key; the
        // two branches below differ only in playing the animation or setting a still image.
        boolean key=(Boolean) (PreferenceUtils.get(this, "guide", "sticker_guide", true));
        guide = findViewById(R.id.guide);
        if(AppUtils.animationEnabled){
            if(key){
                guide.setVisibility(View.VISIBLE);
                ImageView gif= (ImageView) findViewById(R.id.img_guide);
                AppUtils.playGuideAnimation(guide,gif,R.drawable.stick_animations);
                guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guide.setVisibility(View.GONE);
                        PreferenceUtils.put(StickerActivity.this, "guide", "sticker_guide", false);
                    }
                });
            }
        }else {
            if(key){
                guide.setVisibility(View.VISIBLE);
                ImageView gif= (ImageView) findViewById(R.id.img_guide);
                gif.setImageResource(R.drawable.fanye21);
                guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guide.setVisibility(View.GONE);
                        PreferenceUtils.put(StickerActivity.this, "guide", "sticker_guide", false);
                    }
                });
            }
        }
        btnSelected = findViewById(R.id.btn_selected);
        btnSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The copy and finish run 300 ms after the tap, posted through the button so they
                // still run on the UI thread.
                btnSelected.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("resMap:"+resMap.size());

                        // Copies are needed because onDestroy clears the static nameList and
                        // resMap; StickerSelection keeps the selection after this activity is gone.
                        StickerSelection.stickerNames =new ArrayList<>(nameList);
                        StickerSelection.stickerItems = new HashMap<>(resMap);
                        HistoryFragment.addHistory(StickerActivity.this, nameList);
                        StickerActivity.this.finish();
                    }
                },300);
            }
        });
        showchoosetv= (TextView) findViewById(R.id.showchoosetv);
        mypager= (NoScrollViewPager) findViewById(R.id.mypager);
        myrec= (RecyclerView) findViewById(R.id.myrec);
        // Three matches getCount, so every page stays alive once created and the fragment fields
        // keep pointing at attached fragments while swiping.
        mypager.setOffscreenPageLimit(3);
        initpager();
        initRec();
        // Called after initRec because the page-change listener from initpager uses adapter, and
        // moving the pager to another page fires onPageSelected.
        mypager.setCurrentItem(pagerpos);
        View btn_back=findViewById(R.id.btn_back_sticker);
        ViewUtils.applyClickEffect(btn_back,this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clears the StickerForNew list before leaving, unlike the selected button,
                // which keeps the selection.
                if(stickerForNew != null){
                    stickerForNew.clearlist();
                }
                StickerActivity.this.finish();
            }
        });
        // A successful purchase is saved through PurchaseManager and then refreshes StickerForNew
        // via updateView; onDestroy swaps this listener for null.
        googleBillingUtil = BillingManager.getInstance().setListener(this, new BillingListener() {
            @Override
            public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
                PurchaseManager.savePurchase(purchase, StickerActivity.this);
                updateView();
                return false;
            }
        }).init(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from the shop with a successful payment jumps to page 2; both flags are
        // reset on every resume, so a result is acted on once.
        if(ActivityState.returnFromShop && ActivityState.paySuccess){
            if(mypager != null) {
                mypager.setCurrentItem(2);
            }
        }
        ActivityState.returnFromShop = ActivityState.paySuccess = false;
    }

    // The pro page opened from the pro entry answers here; StickerForNew refreshes its pages.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (stickerForNew != null) {
            stickerForNew.onActivityResult(requestCode, resultCode, data);
        }
    }

    //初始化viewpager
    private void initpager() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mypager.setAdapter(pagerAdapter);
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Passes the new page index to the strip adapter, so the strip follows swipes as
                // well as taps.
                adapter.setChoosenum(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //初始化列表
    private void initRec() {
        manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        myrec.setLayoutManager(manager);
        adapter = new StickerButtonAdapter(this);
        adapter.setOnItemClickListener(new StickerButtonAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Positions 0 to 2 map straight to pager pages. Any other position is the pro
                // entry, which is not a page: it turns the pro badge off for good in PreferenceUtils,
                // redraws item 3 and opens the pro page.
                if (pos == 0) {
                    pagerpos=0;
                    mypager.setCurrentItem(0);
                } else if(pos == 1){
                    pagerpos = 1;
                    mypager.setCurrentItem(1);
                    // Online data is refreshed only when a network is up and AppUtils asks for
                    // it; without a network the no-network view appears only if the online folder
                    // holds no downloaded files.
                    if(DownloadManager.wifiConnected || DownloadManager.mobileConnected){
                        if(AppUtils.onlineNeedUpdate){
                            Logger.log("更新数据");
                            onlineFragment.refreshData();
                        }
                    }else {
                        if(!getFileExist()){
                            Logger.log("online:无网络无文件");
                            onlineFragment.showNoNetwork();
                        }
                    }
                }else if(pos == 2){
                    pagerpos=2;
                    mypager.setCurrentItem(2);
                }else{
                    PreferenceUtils.put(StickerActivity.context,"Show_Pro","ShowStickerPro",false);
                    AppUtils.showStickerPro=false;
                    adapter.notifyItemChanged(3);
                    AppUtils.openPurchasePage(StickerActivity.this);
                }
            }
        });
        // Snaps the horizontal strip so a fling stops with the nearest item centred rather than
        // part-way.
        LinearSnapHelper snapHelper = new LinearSnapHelper();//将RecycleView与Helper关联
        snapHelper.attachToRecyclerView(myrec);
        myrec.setAdapter(adapter);
    }

    /**
     * True if the online download folder has at least one entry; it is only asked when neither
     * wifi nor mobile data is up, to decide on the no-network view.
     */
    private boolean getFileExist() {
        String path = DownloadManager.getOnlineDir();
        Logger.log("online:网络"+new File(path).listFiles().length);
        if(new File(path).listFiles().length>0){
            Logger.log("online:无网络有文件");
            return true;
        }
        Logger.log("online:无网络无文件");
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unhooks the activity from each fragment and from the shared BillingManager so none of
        // them calls back into a destroyed activity, then drops the view references and empties
        // the static selection.
        super.onDestroy();
        if(stickerForNew != null){
            stickerForNew.clearlist();
            stickerForNew = null;
        }
        if(onlineFragment != null){
            onlineFragment.listener = null;
        }
        if(historyFragment != null){
            historyFragment.listener = null;
        }
        if(googleBillingUtil != null){
            googleBillingUtil.setListener(null, null);
        }
        stickerForNew = null;
        onlineFragment = null;
        historyFragment = null;
        pagerAdapter = null;
        mypager = null;
        adapter = null;
        myrec = null;
        // Anything still holding these two static collections sees them empty from here on.
        nameList.clear();
        resMap.clear();
        guide.setVisibility(View.GONE);
        context = null;
    }

    @Override
    public void showSize() {
        // A count of 0 picks stickernonum and any positive count stickernumbc; the label shows the
        // exact count, e.g. "3" after three picks.
        if(nameList.size()>0){
            btnSelected.setBackgroundResource(R.drawable.stickernumbc);
        }else{
            btnSelected.setBackgroundResource(R.drawable.stickernonum);
        }
            showchoosetv.setText(String.valueOf(nameList.size()));
    }

    @Override
    public void showCover() {
        Logger.log("显示遮罩了吗");
    }

    @Override
    public void payforad(String name) {
        // When billing is not ready the purchase is not queued: init is retried and a toast is
        // shown, so the user must tap again.
        if(googleBillingUtil.isReady()){
            googleBillingUtil.purchase(this,name);
        }else{
            googleBillingUtil.init(this);
            Toast.makeText(this,R.string.forgoogleerrortoast,Toast.LENGTH_SHORT).show();
        }
    }

    //viewpager适配器
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Pages are 0 history, 1 online, 2 StickerForNew; strip positions beyond 2 never reach
            // the pager.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created once and cached in its activity field with the activity as
            // listener; any position other than 0 and 2 yields the online page.
            if(position == 0){
                if(historyFragment == null){
                    historyFragment = new HistoryFragment();
                    historyFragment.setListener(StickerActivity.this);
                    historyFragment.setType(StickerTabType.HISTORY,position);
                }
                return historyFragment;
            }else if(position == 2){
                if(stickerForNew==null){
                    stickerForNew = new StickerForNew(StickerActivity.this,StickerType.Sticker);
                    stickerForNew.setItemClick(StickerActivity.this);
                }
                return stickerForNew;
            }else{
                if(onlineFragment == null){
                    onlineFragment = new OnlineFragment();
                    onlineFragment.setListener(StickerActivity.this);
                    onlineFragment.setType(StickerTabType.ONLINE,position);
                }
                return onlineFragment;
            }
        }

        // A fragment the system restored comes back here without getItem: the fields and the
        // listeners follow it.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof HistoryFragment) {
                historyFragment = (HistoryFragment) fragment;
                historyFragment.setListener(StickerActivity.this);
            } else if (fragment instanceof StickerForNew) {
                stickerForNew = (StickerForNew) fragment;
                stickerForNew.setItemClick(StickerActivity.this);
            } else {
                onlineFragment = (OnlineFragment) fragment;
                onlineFragment.setListener(StickerActivity.this);
            }
            return fragment;
        }

        public void updateView(){
            // Only StickerForNew is refreshed; the history and online pages are left as they are
            // after a purchase.
            if(stickerForNew!=null){
                stickerForNew.hidelock();
            }

        }
    }

    public FragmentProduct[] views;

    public static void create_datesticker() {
        // Draws a 222 by 293 card: a white rounded rectangle with corner radius 40, the day of the
        // month in large pink digits and a short weekday name below, both centred on x 111, half
        // the width. It must run before DateBitmap or whitchday is read, and each call replaces
        // both.
        DateBitmap = Bitmap.createBitmap(222, 293, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(DateBitmap);
        Paint paint = new Paint();
        //绘制背景
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, 222, 293), 40, 40, paint);
        paint.reset();
        //获取当前时期
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.DATE);
        String day;
        // Pads days 1 to 9 to two digits: the 7th becomes "07", the 15th stays "15".
        if (i > 9) {
            day = String.valueOf(i);
        } else {
            day = "0" + String.valueOf(i);
        }
        // Starts as SUN, and each of the seven DAY_OF_WEEK values overwrites it, e.g. 5 gives
        // THUR.
        String week = "SUN";
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case 1:
                week = "SUN";
                break;
            case 2:
                week = "MON";
                break;
            case 3:
                week = "TUES";
                break;
            case 4:
                week = "WED";
                break;
            case 5:
                week = "THUR";
                break;
            case 6:
                week = "FRI";
                break;
            case 7:
                week = "SAT";
                break;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek-1 is 0 to 6 and the
        // single "0" prefix always gives two digits; Wednesday (4) gives "stickers/week/03.png".
        whitchday="stickers/week/0"+(dayOfWeek-1)+".png";
        paint.setTypeface(AppUtils.primaryTypeface);
        paint.setColor(Color.parseColor("#fff22d5b"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(120);
        paint.setAntiAlias(true);
        // The 120 px day sits on a baseline of 149, near mid-height; the 52 px weekday goes lower
        // at 250, still inside the 293 px height.
        canvas.drawText(day, 111, 149, paint);
        paint.setTextSize(52);
        paint.setColor(Color.parseColor("#ff000000"));
        canvas.drawText(week, 111, 250, paint);
    }
}
