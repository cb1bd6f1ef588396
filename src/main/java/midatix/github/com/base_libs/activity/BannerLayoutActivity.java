/*
 * Shows a bottom-sheet detail screen for one banner item (sticker, brush sticker, background or
 * pattern) passed in the launching intent, with a preview list and one main action button whose
 * role depends on the item's state. onCreate reads the extras, binds views, builds the preview
 * lists and adapter, and wires the sheet so that collapsing or hiding it ends the activity with a
 * result; onResume expands the sheet shortly after the first show. refreshButtons picks among
 * pro-only, locked, needs-download and ready states and sets the unlockable, downloadable and
 * usable flags that the action button's click handler reads. Unlocking launches a rewarded-ad
 * activity and starts the download at once; a finished download updates a comma-separated record
 * and refreshes the buttons. Applying the item sets static ActivityState flags, and leaving
 * returns position and refresh to the caller.
 */
package midatix.github.com.base_libs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.BannerAdapter;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadListener;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.view.RCRelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import mobi.alriro.quicksquarenew.R;
import tools.log.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class BannerLayoutActivity extends Activity {
    private NewBannerBean banner;
    private RelativeLayout buyButton;
    private ImageView buttonIcon;
    private TextView buttonName;
    private View proButton, proLongButton;
    private Context context;
    private String typeEnum;
    /**
     * At most one of these is true after a refresh: resetButtonState clears all three, and each
     * show method sets at most one. The pro-only state sets none, and its action button is hidden.
     */
    private boolean unlockable, downloadable, usable;
    /**
     * Result code sent by finishWithResult. The resultCode parameter of onActivityResult shadows
     * this field inside that method.
     */
    public static int resultCode = 1005;
    private View progressView, noNetworkView;
    private View backButton;
    private ListUpdater listUpdater;
    public BottomSheetBehavior bottomSheet;
    private int alternateRequestCode = 1006;
    private int position;
    private int pendingIndex = 0;
    private LinearLayout downloadLayout, doneLayout;
    /**
     * Becomes true only when the item is applied with isChoose true, and is returned to the caller
     * as the "refresh" extra.
     */
    public boolean refresh;
    /**
     * Null until downloadItem runs with a network connection; kept so onDestroy can release it.
     */
    private DownloadManager downloader;
    private RecyclerView recyclerView;
    private RelativeLayout progressLayout;
    private BannerAdapter adapter;
    /**
     * Local entries (sample then effect) from the banner, passed to the adapter together with
     * onlineList.
     */
    private List<String> savedList;
    private List<String> onlineList;
    /**
     * Request and result codes for the subscription screens launched from either pro button;
     * onActivityResult matches both values.
     */
    public int subResultCode = 5511;
    public int subRequestCode = 5510;
    private boolean isFinish;
    private View coverView;
    /**
     * Cleared only inside the delayed runnable, so the sheet is expanded automatically only around
     * the first resume.
     */
    private boolean firstResume=true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the rewarded-ad launch in showRewardedAd, and 1002 is the result that
        // unlocks the banner. Refreshing with isChoose true applies the item at once if it no
        // longer needs a download.
        if (requestCode == 1001 && resultCode == 1002) {
            Logger.log("ad ");
            BannerHelper.unlock(banner);
            refreshButtons(true);
        } else if (requestCode == subRequestCode && resultCode == subResultCode) {
            Logger.log("订阅");
            AppUtils.isPro = true;
            ActivityState.needRefresh = true;
            ActivityState.paySuccess = true;
            refreshButtons(true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_banner_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        AppUtils.getConfig().addLog("[BannerLayoutActivity]");
        context = this;
        Intent intent = getIntent();
        // The banner is required. Without it the activity finishes before bindViews, which reads
        // banner fields.
        banner = (NewBannerBean) intent.getSerializableExtra("list");
        // Defaults to -1 when absent and is echoed back unchanged in finishWithResult.
        position = intent.getIntExtra("position", -1);
        typeEnum = intent.getStringExtra("typeEnum");
        isFinish = intent.getBooleanExtra("isFinish", false);
        if (banner == null) {
            finish();
            return;
        }
        Logger.log("banner " + banner.getIcon() + "," + banner.getGroup());
        // Order matters: bindViews assigns progressLayout, which setupRecycler uses, and
        // loadItemLists must fill the lists before the adapter receives them.
        bindViews();
        loadItemLists();
        setupRecycler();
        bottomSheet = BottomSheetBehavior.from((RCRelativeLayout) findViewById(R.id.rc_layout));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottom, int state) {
                // A collapsed or hidden sheet means the user dismissed it, so the cover is removed
                // and the activity ends with a result.
                if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
                    coverView.setVisibility(View.GONE);
                    finishWithResult();
                }
            }

            @Override
            public void onSlide(View view, float slideOffset) {
                // The cover alpha follows the slide offset (offset 0.5 gives alpha 0.5) up to 0.9.
                // Above that the alpha keeps its last value.
                if (slideOffset > 0.9) {

                    return;
                }
                coverView.setAlpha(slideOffset);
            }
        });

    }

    private void loadItemLists() {
        // Saved entries go before online ones, and sample entries before effect entries within
        // each group.
        savedList = new ArrayList<>();
        savedList.addAll(banner.getSampleSave());
        savedList.addAll(banner.getEffectSave());
        onlineList = new ArrayList<>();
        onlineList.addAll(banner.getSampleOnline());
        onlineList.addAll(banner.getEffectOnline());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            // Expands the sheet 100 ms after the first resume. Later resumes leave the sheet state
            // as the user left it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    firstResume = false;
                }
            }, 100);
        }
    }

    private void setupRecycler() {
        // The progress overlay stays until the adapter reports the last item. With size 8, it
        // hides when the callback arrives with p equal to 8.
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.rcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BannerAdapter(this, savedList, onlineList, banner.getColor());
        adapter.setOnItemDownloadListener(new BannerAdapter.ItemDownloadListener() {
            @Override
            public void onItemDownload(int p, int size) {
                if (p == size) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        backButton = findViewById(R.id.banner_back);
        buyButton = (RelativeLayout) findViewById(R.id.bt);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_down);
        doneLayout = (LinearLayout) findViewById(R.id.ll_done);
        buttonName = (TextView) findViewById(R.id.btn_name);
        buttonName.setTypeface(AppUtils.primaryTypeface);
        buttonIcon = (ImageView) findViewById(R.id.btn_icon);
        proButton = findViewById(R.id.bt_pro);
        coverView = findViewById(R.id.cover);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        progressView = findViewById(R.id.progress);
        noNetworkView = findViewById(R.id.nonetwork);
        proLongButton = findViewById(R.id.bt_pro_long);

        ViewUtils.applyClickEffect(proLongButton, context);
        TextView name = (TextView) findViewById(R.id.pro_name);
        name.setTypeface(AppUtils.titleTypeface);
        // The pro title is chosen by comparing the app name. Any name not matched falls through to
        // the last branch.
        if (AppUtils.appName.equals("CollageMaker")) {
            name.setText("YouCollage Pro");
        } else if (AppUtils.appName.equals("PhotoEditor")) {
            name.setText("PhotoEditor Pro");
        } else if (AppUtils.appName.equals("InSquare")) {
            name.setText("InSquare Pro");
        } else {
            name.setText("FotoCollage Pro");
        }


        ((TextView) findViewById(R.id.number)).setText(banner.getNumber() + " " + getResources().getString(R.string.bottom_5sticker));
        ((TextView) findViewById(R.id.number)).setTypeface(AppUtils.primaryTypeface);
        ((TextView) findViewById(R.id.size)).setText(getResources().getString(R.string.pattern_size) + ": " + banner.getSize());
        ((TextView) findViewById(R.id.size)).setTypeface(AppUtils.primaryTypeface);
        ((TextView) findViewById(R.id.title_name)).setTypeface(AppUtils.primaryTypeface);
        ((TextView) findViewById(R.id.title_name)).setText(banner.getItemName());
        ViewUtils.applyClickEffect(backButton, this);
        ViewUtils.applyClickEffect(buyButton, this);
        ViewUtils.applyClickEffect(proButton, this);
        // Initial draw with isChoose false, so no lists or shared flags change just from opening
        // the screen.
        refreshButtons(false);
    }

    /**
     * Redraws the bottom buttons. The state checks run in fixed precedence: pro-only, then locked,
     * then needs download, then ready to use. isChoose is true only after a reward, a subscription
     * or a finished download, and it makes applyItemChoice register the item.
     */
    private void refreshButtons(final boolean isChoose) {
        resetButtonState();
        if (BannerHelper.isProOnly(banner)) {
            showProViews();
        } else if (BannerHelper.isLocked(banner)) {

            showUnlockButton();
        } else if (BannerHelper.needsDownload(banner)) {
            showDownloadButton();
        } else {

            applyItemChoice(isChoose);
        }
        // Listeners are reassigned on every refresh. The click dispatches on whichever flag the
        // state branch above set.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlockable) {
                    showRewardedAd();
                } else if (downloadable) {
                    downloadItem();
                } else if (usable) {
                    finishAfterUse();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the sheet first and finishes 300 ms later, giving the collapse
                // animation time to run.
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult();
                    }
                }, 300);
            }
        });
        // Picks the subscription screen by app name and, for one app, by a remote time window. It
        // launches with subRequestCode so the result reaches onActivityResult.
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.appName.equals("FotoCollage")) {
                    if (AppUtils.isInRemoteTimeWindow()) {
                        ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.BuyProHolidayActivity")), subRequestCode);
                    } else {
                        ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.BuyProActivity")), subRequestCode);
                    }
                } else if (AppUtils.appName.equals("CollageMaker")) {
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.SubActivity")), subRequestCode);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.SubActivity2")), subRequestCode);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        // Same dispatch as the pro button, for the wide pro button that is shown only in the
        // pro-only state.
        proLongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.appName.equals("FotoCollage")) {
                    if (AppUtils.isInRemoteTimeWindow()) {
                        ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.BuyProHolidayActivity")), subRequestCode);
                    } else {
                        ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.BuyProActivity")), subRequestCode);
                    }
                } else if (AppUtils.appName.equals("CollageMaker")) {
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.SubActivity")), subRequestCode);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, loadClass("com.example.module_sub.SubActivity2")), subRequestCode);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    /**
     * Resolves an activity class by name at runtime. It prints the stack trace and returns null
     * when the class is not on the classpath.
     */
    public Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showProViews() {
        proButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        proLongButton.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flags and restores the default visibility, so each state method starts from a
     * known layout.
     */
    private void resetButtonState() {
        unlockable = false;
        downloadable = false;
        usable = false;
        proButton.setVisibility(View.VISIBLE);
        buyButton.setVisibility(View.VISIBLE);
        proLongButton.setVisibility(View.GONE);
    }

    /**
     * Ready state: shows the done layout and a "use" label and sets usable. With isChoose, it
     * marks refresh and the shared ActivityState flags. Stickers and brush stickers go to the
     * sticker list, backgrounds and patterns go to the registered list target if one is set, and
     * other groups get only the flags.
     */
    private void applyItemChoice(boolean isChoose) {
        proLongButton.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        proButton.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        buttonIcon.setVisibility(View.VISIBLE);
        buttonIcon.setImageResource(R.drawable.btn_ok);
        buttonName.setText(getResources().getString(R.string.use));
        buyButton.setBackgroundResource(R.drawable.homepricebc_done);
        usable = true;
        if (isChoose) {
            refresh = true;
            ActivityState.needRefresh = true;
            ActivityState.bannersChanged = true;
            if (banner.getGroup().equals("sticker")) {
                BannerHelper.addToStickerList(AppUtils.applicationContext, banner);
            } else if (banner.getGroup().equals("brush_sticker")) {
                BannerHelper.addToStickerList(AppUtils.applicationContext, banner);
            } else if (banner.getGroup().equals("bg")) {
                // listUpdateTarget is a static field on DownloadManager. It is cast to ListUpdater
                // and skipped when unset.
                if (DownloadManager.listUpdateTarget != null) {
                    listUpdater = (ListUpdater) DownloadManager.listUpdateTarget;
                    listUpdater.updateList(banner);
                }
            } else if (banner.getGroup().equals("pattern")) {
                if (DownloadManager.listUpdateTarget != null) {
                    listUpdater = (ListUpdater) DownloadManager.listUpdateTarget;
                    listUpdater.updateList(banner);
                }
            }
        }
    }

    /**
     * Download state: the pro button is hidden and the label is the same string used for
     * unlocking.
     */
    private void showDownloadButton() {
        proLongButton.setVisibility(View.GONE);
        proButton.setVisibility(View.GONE);
        buttonIcon.setVisibility(View.VISIBLE);
        buttonIcon.setImageResource(R.drawable.btn_down);
        buttonName.setText(getResources().getString(R.string.ad_messenge_top));
        downloadable = true;
    }

    /**
     * Locked state: keeps the pro button visible beside the unlock action.
     */
    private void showUnlockButton() {
        proLongButton.setVisibility(View.GONE);
        proButton.setVisibility(View.VISIBLE);
        buttonIcon.setVisibility(View.VISIBLE);
        buttonIcon.setImageResource(R.drawable.btn_unlock);
        buttonName.setText(getResources().getString(R.string.ad_messenge_top));
        unlockable = true;
    }

    /**
     * Sets purchaseFlag in every case, but finishes only for the four known groups. For stickers
     * it also hands the banner over through ActivityState. It calls no setResult, unlike
     * finishWithResult.
     */
    private void finishAfterUse() {
        ActivityState.purchaseFlag = true;
        if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) {
            ActivityState.downloadSuccess = true;
            ActivityState.downloadedBanner = banner;
            finish();
        } else if (banner.getGroup().equals("bg")) {
            finish();
        } else if (banner.getGroup().equals("pattern")) {
            finish();
        }
    }

    private void showRewardedAd() {
        // Runs 200 ms after the click. The network check uses static connectivity flags held by
        // DownloadManager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if (!DownloadManager.networkConnected && !DownloadManager.wifiConnected) {
                    Toast.makeText(BannerLayoutActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                } else {
                    Logger.log("广告：" + banner.getAdKey());
                    Intent intent = new Intent(BannerLayoutActivity.this, loadClass("mobi.alriro.newsticker.activity.RewardedActivity"));
                    // The reward screen receives the icon name in upper case and the banner's ad
                    // value.
                    intent.putExtra("shopkey", banner.getIcon().toUpperCase());
                    intent.putExtra("shopvalue", banner.getAdValue());
                    startActivityForResult(intent, 1001);
                    // The download starts together with the ad. A finished download refreshes the
                    // buttons only if the banner is already unlocked; otherwise the reward result
                    // triggers the refresh.
                    downloadItem();
                }
            }
        }, 200);
    }

    /**
     * Returns position and refresh under the static resultCode (1005).
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("position", position);
        data.putExtra("refresh", refresh);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks are needed because onCreate can finish before the adapter and recycler are
        // created. The adapter is detached after release, and the references are dropped.
        if (adapter != null) {
            adapter.release();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (downloader != null) {
            downloader.release();
        }
        adapter = null;
        recyclerView = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Shows the no-network view in place of the spinner when neither connection flag is set.
        if (!DownloadManager.networkConnected && !DownloadManager.wifiConnected) {
            noNetworkView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes immediately with a result, skipping the collapse animation used by
        // the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void downloadItem() {
        // Without a connection it only shows a toast, and no download manager is fetched.
        if (!DownloadManager.wifiConnected && !DownloadManager.networkConnected) {
            Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();
        } else {
            downloader = DownloadManager.getInstance(this);
            DownloadManager manager = downloader.setListener(
                    new DownloadListener() {
                        @Override
                        public void onPaused() {

                        }

                        @Override
                        public void onDownloaded() {
                            // Move the icon to the end of the group's downloaded record
                            if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) {
                                // The record is a list of icons, each followed by a comma. A
                                // leading comma is prepended so the first entry also matches. For
                                // "a,b,c," and icon "b", ",a,b,c," becomes ",a,c,", then "a,c,",
                                // and appending gives "a,c,b,". An icon not yet recorded leaves
                                // the string unchanged before the append.
                                String str = StringUtils.readString(DownloadManager.getStickerRecordKey());
                                String str2;
                                if (!TextUtils.isEmpty(str)) {
                                    str2 = ("," + str).replace("," + banner.getIcon() + ",", ",").substring(1);
                                } else {
                                    str2 = str;
                                }
                                StringUtils.writeString(str2 + banner.getIcon() + ",", DownloadManager.getStickerRecordKey());

                            } else if (banner.getGroup().equals("bg")) {
                                // Same record update as for stickers, stored under the background
                                // key.
                                String str = StringUtils.readString(DownloadManager.getBgRecordKey());
                                String str2;
                                if (!TextUtils.isEmpty(str)) {
                                    str2 = ("," + str).replace("," + banner.getIcon() + ",", ",").substring(1);
                                } else {
                                    str2 = str;
                                }
                                StringUtils.writeString(str2 + banner.getIcon() + ",", DownloadManager.getBgRecordKey());
                            } else if (banner.getGroup().equals("pattern")) {
                                // Same record update as for stickers, stored under the pattern
                                // key.
                                String str = StringUtils.readString(DownloadManager.getPatternRecordKey());
                                String str2;
                                if (!TextUtils.isEmpty(str)) {
                                    str2 = ("," + str).replace("," + banner.getIcon() + ",", ",").substring(1);
                                } else {
                                    str2 = str;
                                }
                                StringUtils.writeString(str2 + banner.getIcon() + ",", DownloadManager.getPatternRecordKey());
                            }
                            if (banner != null) {
                                // Marks the banner as local, so the next state check no longer
                                // treats it as online.
                                banner.setOnline(false);
                            }
                            // Only unlocked items are applied here. A locked item waits for the
                            // reward result in onActivityResult.
                            if (!BannerHelper.isLocked(banner)) {
                                refreshButtons(true);
                            }


                        }

                        @Override
                        public void onDownloadError() {
                            // Only errors give feedback here. Pause, failure and progress
                            // callbacks do nothing.
                            Toast.makeText(BannerLayoutActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadFailure() {

                        }

                        @Override
                        public void onDownloadProgress(int d1, int size) {
                        }
                    }

            );
            // Starts the download that matches the group. A group outside these four starts no
            // download.
            if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) {
                manager.downloadSticker(banner.getIcon(), this);
            } else if (banner.getGroup().equals("bg")) {
                manager.downloadBg(banner.getIcon(), this);
            } else if (banner.getGroup().equals("pattern")) {

                manager.downloadPattern(banner.getIcon(), this);
            }
        }
    }
}
