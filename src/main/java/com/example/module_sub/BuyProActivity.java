/*
 * Runs a purchase screen that shows price texts, a feature list and animated images, and lets the
 * user start a yearly or monthly subscription or a one-time purchase through the shared
 * BillingManager. onCreate must find the back button first, then build the views, then attach
 * click handlers, then set up billing. Each button picks its product ID from AppUtils.appName. On
 * a reported success, PurchaseCallback shows the emoji layout and a success dialog and saves the
 * purchase. Leaving that dialog finishes the activity with purchaseResultCode, while the other
 * exits finish with no result set.
 */
package com.example.module_sub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.billing.BillingConfig;
import midatix.github.com.base_libs.billing.BillingListener;
import midatix.github.com.base_libs.billing.BillingManager;
import midatix.github.com.base_libs.view.image.ScrollingImageView;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.example.module_sub.adapter.FeatureListAdapter;
import com.youth.banner.listener.OnBannerListener;

import collage.lib.common.core.service.tracking.AnalyticsHelper;
import common.app.lib.base.store.pay.PurchaseManager;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;
import tools.log.core.Logger;

import java.util.ArrayList;
import java.util.List;

public class BuyProActivity extends BaseActivity implements OnBannerListener {
    /**
     * Result code that finishWithResult hands to setResult, so a caller can tell a completed
     * purchase from a plain close.
     */
    public static int purchaseResultCode = 5511;
    public static int cancelResultCode = 5510;
    private View backButton;
    private View yearButton;
    private View monthButton;
    private View onetimeButton;
    private ImageView goodBackground;
    private ImageView goodIcon;
    private AlertDialog successDialog;
    private View emojiLayout;
    public ScrollingImageView backgroundImage;
    public ListView buyProList;
    public TextView titleText;
    private TextView firstButtonText,yearPriceText,monthPriceText,onetimePriceText,scrollDetailsText,monthDetailsText;
    private Handler handler = new Handler();
    /**
     * Assigned by initBilling at the end of onCreate and read only inside the button click
     * handlers, so it is set before any tap can reach them.
     */
    private BillingManager billingHelper;
    /**
     * Each label holds a CRLF break so that it spans two lines.
     */
    public String[] featureTitles = {
            "Remove\r\nADs",//1
            "Unlimited\r\naccess",
            "Free\r\nMaterials",
            "500+\r\nStickers",
            "100+\r\nFrames",
            "300+\r\nBackgrounds",
            "100+\r\nLayouts",
            "PRO\r\nBrushes",
            "PRO\r\nPattern",
            "PRO\r\nText",
            "New\r\nFeatures"//11
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pro);
        AnalyticsHelper.logEvent("Sub", "Sub_3", "Open");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        // Found here, before initViews, because the notch margin below and the click effect in
        // initViews both need this view.
        backButton = findViewById(R.id.back);
        // On a notched screen the back button is pushed down by the status bar height so it sits
        // below the bar. The cast assumes its parent is a RelativeLayout.
        if (NotchUtils.hasNotch(this)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            backButton.setLayoutParams(params);
        }
        AppUtils.getConfig().addLog("[Sub] Start");

        List<String> list = new ArrayList<>();
        for (int i = 1; i <= featureTitles.length; i++) {
            list.add("pro/pro_" + i + ".webp");
        }
        // Order matters: initViews assigns the button fields that bindClickListeners dereferences,
        // and initBilling supplies the billingHelper those listeners call.
        initViews();
        bindClickListeners();
        initBilling();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the on-screen back button, fade included,
        // and returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called only when the success dialog is left, by its close view or by the back key. The empty
     * Intent carries no extras, so the result code alone tells the caller that a purchase
     * happened.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(purchaseResultCode, intent);
        finish();
        // overridePendingTransition follows finish() so that the exit uses a fade instead of the
        // default animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Finishes without calling setResult, so a caller that used startActivityForResult receives
     * RESULT_CANCELED.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getConfig().addLog("[Sub] click Year_Sub");
                // The subscription ID depends on the app name: an exact match on the checked name
                // uses the first ID, and any other name uses the second.
                if (AppUtils.appName.equals("CollageMaker")) {
                    billingHelper.subscribe(BuyProActivity.this, "collagemaker_subscribe_year");
                } else {
                    billingHelper.subscribe(BuyProActivity.this, "fotocollage_subscribe_year");
                }
            }
        });
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getConfig().addLog("[Sub] click Month_Sub");
                if (AppUtils.appName.equals("CollageMaker")) {
                    billingHelper.subscribe(BuyProActivity.this, "collagemaker_subscribe_month");
                } else {
                    billingHelper.subscribe(BuyProActivity.this, "fotocollage_subscribe_month");
                }
            }
        });
        onetimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getConfig().addLog("[Sub] click Onetime");
                // The one-time option calls purchase rather than subscribe, and its IDs come from
                // BillingConfig instead of literals.
                if (AppUtils.appName.equals("CollageMaker")) {
                    billingHelper.purchase(BuyProActivity.this, BillingConfig.collageMakerOneTimeId);
                } else {
                    billingHelper.purchase(BuyProActivity.this, BillingConfig.defaultOneTimeId);
                }
            }
        });
    }

    /**
     * Must run after backButton is assigned in onCreate, since it gets a click effect here.
     * setPriceTexts is called only once the price TextViews exist.
     */
    private void initViews() {
        yearButton = findViewById(R.id.sub_year);
        monthButton = findViewById(R.id.sub_month);
        onetimeButton = findViewById(R.id.sub_perpetual);

        ViewUtils.applyClickEffect(backButton, this);
        ViewUtils.applyClickEffect(yearButton, this);
        ViewUtils.applyClickEffect(monthButton, this);
        ViewUtils.applyClickEffect(onetimeButton, this);

        firstButtonText = (TextView) findViewById(R.id.tv_btn_1);
        yearPriceText = (TextView) findViewById(R.id.tv_btn_2);
        monthPriceText = (TextView) findViewById(R.id.tv_btn_3);
        onetimePriceText = (TextView) findViewById(R.id.tv_btn_4);
        firstButtonText.setTypeface(AppUtils.primaryTypeface);
        yearPriceText.setTypeface(AppUtils.primaryTypeface);
        monthPriceText.setTypeface(AppUtils.primaryTypeface);
        onetimePriceText.setTypeface(AppUtils.primaryTypeface);

        monthDetailsText = (TextView) findViewById(R.id.tv_month_details);
        scrollDetailsText = (TextView) findViewById(R.id.tv_scroll_details);
        monthDetailsText.setTypeface(AppUtils.primaryTypeface);
        scrollDetailsText.setTypeface(AppUtils.primaryTypeface);

        setPriceTexts();

        emojiLayout = findViewById(R.id.pl_emoji);
        goodBackground = (ImageView) findViewById(R.id.pro_good_bg);
        goodIcon = (ImageView) findViewById(R.id.pro_good_icon);
        // The linear interpolator replaces the animation's easing, so the background image moves
        // at a constant rate.
        Animation anim = AnimationUtils.loadAnimation(AppUtils.applicationContext, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        goodBackground.startAnimation(anim);

        // Both branches produce a title ending in " Pro", which the span below relies on. For
        // example, an appName of "X" gives "X Pro" with length 5, so characters 2 to 5 are
        // colored.
        String title = AppUtils.appName.equals("CollageMaker") ? "YouCollage Pro" : AppUtils.appName + " Pro";
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FDCC4B"));
        // Highlights the trailing "Pro"
        builder.setSpan(highlightSpan, title.length() - 3, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText = (TextView) findViewById(R.id.buypro_title);
        titleText.setText(builder);
        titleText.setTypeface(AppUtils.titleTypeface);

        backgroundImage = (ScrollingImageView) findViewById(R.id.buy_pro_bg_image);
        buyProList = (ListView) findViewById(R.id.buy_pro_list);

        // The entries are string resource IDs, not drawables, and all six are passed to
        // FeatureListAdapter in this order.
        List<Integer> icons = new ArrayList<>();
        icons.add(R.string.no_ads_everm);
        icons.add(R.string.pro_stickers);
        icons.add(R.string.pro_backgros);
        icons.add(R.string.yibai_frames);
        icons.add(R.string.styl_brushes);
        icons.add(R.string.new_stickers);
        FeatureListAdapter adapter = new FeatureListAdapter(icons, this);
        buyProList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the background bitmap is decoded from resources again each time
        // the screen comes back to the front.
        backgroundImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pro_sub_image_new));
        backgroundImage.setOrientation(ScrollingImageView.Orientation.HORIZONTAL);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart means both images are requested again each time the activity becomes
        // visible.
        loadImages();
    }

    private void loadImages() {
        // Density is cut to an int before the multiplication: a density of 2.75 gives 2 * 43 = 86
        // px, not 118.
        int iconSize = ((int) AppUtils.density) * 43;
        // override makes Glide decode each drawable at an iconSize square rather than at its own
        // size.
        Glide.with(this).load(R.drawable.pro_good_bg).override(iconSize, iconSize).into(goodBackground);
        Glide.with(this).load(R.drawable.pro_good_icon).override(iconSize, iconSize).into(goodIcon);
    }

    /**
     * Each resource string is expected to contain a literal price, which is swapped for the value
     * held in a static field. If a localized string lacks that literal, replace leaves it
     * unchanged and the resource text shows as is. The static prices must be non-null, since
     * String.replace throws on a null replacement.
     */
    private void setPriceTexts() {
        String yearText = getResources().getString(R.string.sub_year);
        String monthText = getResources().getString(R.string.sub_month);
        String onetimeText = getResources().getString(R.string.sub_onetime);

        String yearPrice = PurchaseUtil.yearPrice;
        String monthPrice = PurchaseUtil.monthPrice;
        String onetimePrice = StickerConfig.oneTimePrice;

        // For example, a year text containing 7.99 with a yearPrice of "9.49" shows 9.49 in its
        // place, and every other character stays the same.
        yearText = yearText.replace("7.99", yearPrice);
        monthText = monthText.replace("1.99", monthPrice);
        onetimeText = onetimeText.replace("21.99", onetimePrice);

        yearPriceText.setText(yearText);
        monthPriceText.setText(monthText);
        onetimePriceText.setText(onetimeText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnBannerClick(int position) {
    }

    private void initBilling() {
        // BillingManager is a shared instance: setListener binds this activity and its callback,
        // and init returns the manager that the click handlers keep using.
        billingHelper = BillingManager.getInstance().setListener(this, new BuyProActivity.PurchaseCallback()).init(this);
    }

    /**
     * Acts only when the onCreate flag is true and ignores any other success report. It returns
     * false in both cases.
     */
    private final class PurchaseCallback extends BillingListener {
        @Override
        public boolean onPurchaseSuccess(Purchase purchase, boolean onCreate) {
            if (onCreate) {
                AnalyticsHelper.logEvent("Sub", "Sub_3", "Sub");
                AppUtils.getConfig().addLog("[Sub] PurchaseSuccess");

                // The UI is shown before PurchaseManager.savePurchase records the purchase.
                emojiLayout.setVisibility(View.VISIBLE);
                showSuccessDialog();
                Logger.log("PurchaseSuccess");
                PurchaseManager.savePurchase(purchase, BuyProActivity.this);
                AppUtils.getConfig().addLog("Sub Purchase Success");

            }
            return false;
        }
    }

    /**
     * Every step runs inside the try, so any exception is printed and no dialog appears. The
     * inflated view is placed on the dialog's window after show(), replacing the builder's default
     * content.
     */
    public void showSuccessDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                alertDialogBuilder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.success_dialog, null);
            View close = view.findViewById(R.id.fl_close);
            TextView success = (TextView) view.findViewById(R.id.tv_success);
            success.setTypeface(AppUtils.primaryTypeface);
            String text = getResources().getString(R.string.forgooglebuyok);
            // Each "!" is followed by two CRLF breaks: "Thanks!Enjoy" becomes "Thanks!", a blank
            // line, then "Enjoy".
            if (text.contains("!")) {
                text = text.replace("!", "!\r\n\r\n");
            }
            success.setText(text);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (successDialog != null) {
                        finishWithResult();
                        dismissSuccessDialog();
                    }
                }
            });
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first event of a back press acts (repeat count 0), so held-key
                    // repeats are ignored. Returning false leaves the event to the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        Logger.log("event:" + event.getRepeatCount());
                        dismissSuccessDialog();
                        finishWithResult();
                        return false;
                    }
                    return false;
                }
            });
            // Not cancelable, so back or outside taps do not simply close the dialog. Leaving it
            // goes through the close view or the key listener, and both finish with
            // purchaseResultCode.
            alertDialogBuilder.setCancelable(false);
            successDialog = alertDialogBuilder.create();
            successDialog.show();
            successDialog.getWindow().setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 17 and above, dismissal is skipped when the activity is already destroyed or
     * finishing, because isDestroyed exists only from that level. Older levels dismiss
     * unconditionally, and any exception is printed.
     */
    private void dismissSuccessDialog() {
        if (successDialog != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    } else {
                        successDialog.dismiss();
                    }
                } else {
                    successDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
