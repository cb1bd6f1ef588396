/*
 * Shows a purchase screen with a horizontally scrolling list of perk cards and three buttons that
 * start a yearly subscription, a monthly subscription or a one-time purchase through
 * BillingManager. onCreate sets up the list, bindViews finds the views and fills in prices,
 * setClickListeners wires the buttons, and initBilling registers PurchaseListener. When a purchase
 * succeeds, PurchaseListener reveals the emoji layout and opens a dialog whose close path finishes
 * with BuyProActivity.purchaseResultCode. Leaving any other way finishes without setting a result.
 * Product ids and the title depend on whether AppUtils.appName is exactly "CollageMaker".
 */
package com.example.module_sub;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.billing.BillingConfig;
import midatix.github.com.base_libs.billing.BillingListener;
import midatix.github.com.base_libs.billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.example.module_sub.adapter.ProAdapter;
import com.example.module_sub.view.AutoPollRecyclerView;
import com.youth.banner.listener.OnBannerListener;

import collage.lib.common.core.service.tracking.AnalyticsHelper;
import common.app.lib.base.store.pay.PurchaseManager;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;
import tools.log.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubActivity extends BaseActivity implements OnBannerListener {
    /**
     * Each perk is a two-line label split by "\r\n". The array length also sets how many card
     * images onCreate builds, so adding a perk needs a matching pro_N.webp asset.
     */
    public String[] perks = {"Remove\r\nADs", "Unlimited\r\naccess", "Free\r\nMaterials", "500+\r\nStickers", "100+\r\nFrames", "300+\r\nBackgrounds", "100+\r\nLayouts","PRO\r\nBrushes","PRO\r\nPattern","PRO\r\nText","New\r\nFeatures"};
    private BillingManager billingManager;
    private View yearButton;
    private View monthButton;
    private View perpetualButton;
    private View backButton;
    private View emojiLayout;
    private TextView tvBtn1;
    private TextView tvBtn2;
    private TextView tvBtn3;
    private TextView tvBtn4;
    private TextView tvMonthDetails;
    private TextView tvScrollDetails;
    /**
     * Created on the thread that builds the activity, so it binds to that thread's looper.
     */
    private Handler handler = new Handler();
    private ImageView proGoodBg;
    private ImageView collageImage;
    private ImageView proGoodIcon;
    private ImageView proIcon;
    private AutoPollRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        AppUtils.getConfig().addLog("[SubActivity]");
        AnalyticsHelper.logEvent("Sub", "Sub_2", "Open");
        backButton = findViewById(R.id.back);
        // On notched screens the back button gets a top margin equal to the status bar height, so
        // it sits below the bar. The cast requires the button's parent to be a RelativeLayout.
        if (NotchUtils.hasNotch(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            backButton.setLayoutParams(layoutParams);
        }
        recyclerView = findViewById(R.id.myrec);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.startPolling();
        List<String> images = new ArrayList<>();
        // The loop runs from 1 through perks.length inclusive, so image i-1 lines up with
        // perks[i-1]. With 11 perks it yields pro_1.webp through pro_11.webp.
        for (int i = 1; i <= perks.length; i++) {
            images.add("pro/pro_"+i+".webp");
        }
        ProAdapter adapter = new ProAdapter(this, images, perks);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The snap helper settles the horizontal list on whichever card is nearest the centre
        // after a fling.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // backButton must already be found above, because bindViews applies a click effect to it.
        // bindViews must also run before setClickListeners, which attaches listeners to the fields
        // it fills.
        bindViews();
        setClickListeners();
        // The button listeners read billingManager, which stays null until this call assigns it.
        initBilling();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key and routing it to close keeps the fade transition. No result is
        // set on this path, so the caller receives the activity's default cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is the only path that reports a purchase to the caller. It sends an empty Intent with
     * BuyProActivity.purchaseResultCode.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        setResult(BuyProActivity.purchaseResultCode, data);
        finish();
        // Called after finish so the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Null until the first showSuccessDialog. It is read by both dialog close paths.
     */
    private AlertDialog successDialog;

    public void close() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.getConfig().addLog("[Sub] click Year_Sub");
                // The product id is chosen by an exact match on appName; any other name falls
                // through to the fotocollage id.
                if (AppUtils.appName.equals("CollageMaker")) {
                    billingManager.subscribe(SubActivity.this, "collagemaker_subscribe_year");
                } else {
                    billingManager.subscribe(SubActivity.this, "fotocollage_subscribe_year");
                }
            }
        });
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.getConfig().addLog("[Sub] click Month_Sub");
                if (AppUtils.appName.equals("CollageMaker")) {
                    billingManager.subscribe(SubActivity.this, "collagemaker_subscribe_month");
                } else {
                    billingManager.subscribe(SubActivity.this, "fotocollage_subscribe_month");
                }
            }
        });
        perpetualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.getConfig().addLog("[Sub] click Onetime");
                if (AppUtils.appName.equals("CollageMaker")) {
                    // This button uses purchase rather than subscribe, and takes its one-time
                    // product id from BillingConfig.
                    billingManager.purchase(SubActivity.this, BillingConfig.collageMakerOneTimeId);
                } else {
                    billingManager.purchase(SubActivity.this, BillingConfig.defaultOneTimeId);
                }
            }
        });
    }

    private void bindViews() {
        yearButton = findViewById(R.id.sub_year);
        monthButton = findViewById(R.id.sub_month);
        perpetualButton = findViewById(R.id.sub_perpetual);
        ViewUtils.applyClickEffect(backButton, this);
        ViewUtils.applyClickEffect(yearButton, this);
        ViewUtils.applyClickEffect(monthButton, this);
        ViewUtils.applyClickEffect(perpetualButton, this);
        // tvBtn1 only gets the typeface here. setPriceTexts fills tvBtn2 through tvBtn4, so they
        // must be found before it runs.
        tvBtn1 = findViewById(R.id.tv_btn_1);
        tvBtn2 = findViewById(R.id.tv_btn_2);
        tvBtn3 = findViewById(R.id.tv_btn_3);
        tvBtn4 = findViewById(R.id.tv_btn_4);
        tvBtn1.setTypeface(AppUtils.primaryTypeface);
        tvBtn2.setTypeface(AppUtils.primaryTypeface);
        tvBtn3.setTypeface(AppUtils.primaryTypeface);
        tvBtn4.setTypeface(AppUtils.primaryTypeface);
        tvMonthDetails = findViewById(R.id.tv_month_details);
        tvScrollDetails = findViewById(R.id.tv_scroll_details);
        tvMonthDetails.setTypeface(AppUtils.primaryTypeface);
        tvScrollDetails.setTypeface(AppUtils.primaryTypeface);


        setPriceTexts();
        emojiLayout = findViewById(R.id.pl_emoji);
        proGoodBg = findViewById(R.id.pro_good_bg);
        collageImage = findViewById(R.id.image);
        proGoodIcon = findViewById(R.id.pro_good_icon);
        proIcon = findViewById(R.id.pro_icon);
        // A linear interpolator gives the animation on proGoodBg a constant rate rather than
        // easing in and out.
        Animation anim = AnimationUtils.loadAnimation(AppUtils.applicationContext, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        proGoodBg.startAnimation(anim);
        TextView pro = findViewById(R.id.tv_title);
        TextView slogan = findViewById(R.id.tv_slogan);
        // "CollageMaker" gets a fixed title. Any other name is shown with " Pro" appended, so an
        // appName of "FotoCollage" gives "FotoCollage Pro".
        if (AppUtils.appName.equals("CollageMaker")) {
            pro.setText("YouCollage Pro");
        } else {
            pro.setText(AppUtils.appName + " Pro");
        }

        pro.setTypeface(AppUtils.primaryTypeface);
        slogan.setTypeface(AppUtils.primaryTypeface);
        slogan.setText(getResources().getString(R.string.shop_slogan));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the images are loaded again each time the activity returns to
        // the foreground.
        loadImages();
    }

    private void loadImages() {
        // Density is truncated to an int before scaling. A density of 2.75 becomes 2, so a 43 dp
        // target loads at 86 by 86 pixels.
        int scale = (int) AppUtils.density;
        Glide.with(this).load(R.drawable.pro_good_bg).override(43 * scale, 43 * scale).into(proGoodBg);
        Glide.with(this).load(R.drawable.pro_good_icon).override(43 * scale, 43 * scale).into(proGoodIcon);
        Glide.with(this).load(R.drawable.pro_icon).override(120 * scale, 40 * scale).into(proIcon);
        Glide.with(this).load(R.drawable.pro_sub_image_collage).override(360 * scale, 280 * scale).into(collageImage);
    }

    // Replaces the default prices in the button texts with the store prices
    private void setPriceTexts() {
        String sub_year = getResources().getString(R.string.sub_year);
        String sub_month = getResources().getString(R.string.sub_month);
        String no_ads_temp = getResources().getString(R.string.sub_onetime);
        // String.replace swaps every occurrence of the literal default price. If a translated
        // string lacks that exact literal, the text is shown unchanged.
        String sub_year_text = sub_year.replace("7.99", PurchaseUtil.yearPrice);
        String sub_month_text = sub_month.replace("1.99", PurchaseUtil.monthPrice);
        String no_ads_text = no_ads_temp.replace("21.99", StickerConfig.oneTimePrice);
        tvBtn2.setText(sub_year_text);
        tvBtn3.setText(sub_month_text);
        tvBtn4.setText(no_ads_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initBilling() {
        // The same listener instance is registered before init is called on the manager returned
        // by the chain.
        billingManager = BillingManager.getInstance().setListener(this, new PurchaseListener()).init(this);
    }

    public void showSuccessDialog() {
        try {
            AlertDialog.Builder builder = null;
            // The builder is created only inside this check, and every later builder call is
            // covered by the surrounding catch.
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.success_dialog, null);
            View flclose = dialogView.findViewById(R.id.fl_close);
            TextView tvsuccess = dialogView.findViewById(R.id.tv_success);
            tvsuccess.setTypeface(AppUtils.primaryTypeface);
            String successStr = getResources().getString(R.string.forgooglebuyok);
            // Each "!" gains two line breaks after it, so "Done!Enjoy" becomes
            // "Done!\r\n\r\nEnjoy".
            if (successStr.contains("!")) {
                successStr = successStr.replace("!", "!\r\n\r\n");
            }
            tvsuccess.setText(successStr);
            flclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing dismisses the dialog and then finishes with the purchase result
                    // code.
                    if (successDialog != null) {
                        dismissSuccessDialog();
                        finishWithResult();
                    }
                }
            });

            builder.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(android.content.DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // The repeat-count check reacts only to the first back event, not to
                    // auto-repeats from a held key, so finishWithResult runs once per press.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        Logger.log("event:" + event.getRepeatCount());
                        dismissSuccessDialog();
                        finishWithResult();
                        return false;
                    }
                    return false;
                }
            });
            // Not cancelable, so leaving the dialog goes only through the close view or the key
            // listener, and both finish the activity.
            builder.setCancelable(false);
            successDialog = builder.create();
            successDialog.show();
            // The custom layout is installed on the dialog window after show(), replacing the
            // window content the builder set up.
            successDialog.getWindow().setContentView(dialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSuccessDialog() {
        if (successDialog != null) {
            try {
                // isDestroyed exists only from API 17. When the activity is already finishing or
                // destroyed, the dismiss is skipped.
                if (Build.VERSION.SDK_INT >= 17 && (isDestroyed() || isFinishing())) {
                    return;
                }
                successDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    private final class PurchaseListener extends BillingListener {
        @Override
        public boolean onPurchaseSuccess(Purchase purchase, boolean needConsume) {
            if (needConsume) {
                AnalyticsHelper.logEvent("Sub", "Sub_2", "Sub");
                AppUtils.getConfig().addLog("[Sub] PurchaseSuccess");
                // The emoji layout is shown and the dialog opened before PurchaseManager records
                // the purchase.
                emojiLayout.setVisibility(View.VISIBLE);
                showSuccessDialog();
                Logger.log("PurchaseSuccess");
                // Runs after the dialog is shown, so the purchase is saved even if the user closes
                // the dialog at once.
                PurchaseManager.savePurchase(purchase, SubActivity.this);
                AppUtils.getConfig().addLog("Sub Purchase Success");
            }
            return false;
        }

    }
}
