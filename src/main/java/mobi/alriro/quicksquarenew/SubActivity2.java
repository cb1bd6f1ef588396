/*
 * Sells the pro upgrade. onCreate fills the banner data first, then initView wires the views,
 * links and prices, then initButton attaches the purchase handlers. That order matters because
 * initView reads imageResIds. Prices are read from the PurchaseUtil and StickerConfig statics.
 * When a price is empty or billing reports -1, its row shows a spinner and its button only shows
 * an error toast. A successful purchase reveals pluginEmojiView and opens a success dialog.
 * Closing that dialog, or pressing back in it, sets a result and finishes with a fade.
 */
package mobi.alriro.quicksquarenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;

import common.app.lib.base.store.client.BillingConnection;
import common.app.lib.base.store.pay.PurchaseManager;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;
import collage.lib.common.core.service.tracking.AnalyticsHelper;

import com.bumptech.glide.Glide;
import com.example.module_sub.view.ButtonSubView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import tools.log.core.Logger;

import java.util.ArrayList;

/**
 * Subscription screen. It offers a yearly and a monthly subscription and a one-time purchase. It
 * also shows a four-slide banner with its own page indicator (subView) and privacy and restore
 * links. The banner callback OnBannerClick(int) is left empty.
 */
public class SubActivity2 extends BaseActivity implements OnBannerListener {
   
    /**
     * Same object as this, set in onCreate; it is used as the context for toasts and click
     * effects.
     */
    public Activity activity;
   
    /**
     * Created in onCreate on the main thread. showPurchaseSuccess and the restore callback do
     * nothing while it is null, and the restore toast is posted through it.
     */
    private Handler handler;
    
    private View backButton;
    private View yearSubButton;
    private View monthSubButton;
    private View perpetualSubButton;
    private TextView detailsText;

    /**
     * The year and month rows are hidden whole when their price is missing, while the one-time row
     * hides only its price text.
     */
    private View yearLayout;
    private View monthLayout;
    private ImageView yearLoadingIcon;
    private ImageView monthLoadingIcon;
    private ImageView perpetualLoadingIcon;

    private Banner banner;
    private BannerImageAdapter bannerAdapter;
    private ArrayList<Integer> imageResIds;
    /**
     * Four empty strings, one per slide, so the banner gets a title list as long as the image
     * list.
     */
    private ArrayList<String> bannerTitles;
    
    /**
     * The banner's own dot indicator, sized from imageResIds in initView and moved in
     * onPageSelected.
     */
    private ButtonSubView subView;
    
    /**
     * Set only once showSuccessDialog reaches create; it stays null if building the dialog threw
     * first.
     */
    private AlertDialog successDialog;
    private TextView tvFeature1;
    private TextView tvFeature2;
    private TextView tvFeature3;
    private TextView tvFeature4;
    private TextView tvBtn1;
    private TextView tvYearPrice;
    private TextView tvMonthPrice;
    private TextView tvPerpetualPrice;
    private TextView tvBtn6;
    private View pluginEmojiView;

    private void showPurchaseSuccess() {
        // A null handler means onCreate has not run, and then nothing is shown.
        if (handler != null) {
            pluginEmojiView.setVisibility(View.VISIBLE);
            showSuccessDialog();
        }
    }

    private void initData() {
        imageResIds = new ArrayList<>();
        bannerTitles = new ArrayList<>();
        imageResIds.add(R.drawable.slide1);
        imageResIds.add(R.drawable.slide2);
        imageResIds.add(R.drawable.slide3);
        imageResIds.add(R.drawable.slide4);
        bannerTitles.add("");
        bannerTitles.add("");
        bannerTitles.add("");
        bannerTitles.add("");
    }

    private void setupPrivacyLinks() {
        // Two spaces pad each side of the separator, so the result reads like 'Privacy  |
        // Restore'.
        String privacy = getResources().getString(R.string.privacy_polic) + "  ";
        String restore = "  " + getResources().getString(R.string.settingrestore);
        SpannableString privacySpan = new SpannableString(privacy);
        SpannableString restoreSpan = new SpannableString(restore);
        LinkSpan privacyClick = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Uri uri = Uri.parse("https://www.privacy-site.example/privacypolicy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SubActivity2.this.startActivity(intent);
            }
        };
        LinkSpan restoreClick = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // Restore runs with the application context. onFailed is empty, so a failed
                // restore shows nothing.
                PurchaseManager.restorePurchases(SubActivity2.this.getApplicationContext(), new PurchaseManager.PurchaseCallback() {
                    @Override
                    public void onFailed() {
                        
                    }

                    @Override
                    public void onSuccess() {
                        if (handler != null) {
                            // Posting through handler puts the toast on the main thread, whatever
                            // thread the callback arrives on.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The debounce drops a second success toast that comes inside
                                    // the default window.
                                    if (AppUtils.debounceClickDefault())
                                        Toast.makeText(SubActivity2.this, R.string.forgoogleresotresuccess, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        };
        // Each span covers its whole string, padding included, so a tap on the spaces also
        // triggers it.
        privacySpan.setSpan(privacyClick, 0, privacy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        restoreSpan.setSpan(restoreClick, 0, restore.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        detailsText.append(privacySpan);
        detailsText.append("|");
        detailsText.append(restoreSpan);
        // Without LinkMovementMethod the spans are drawn, but taps never reach their onClick.
        detailsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called only from initView; nothing in this class runs it again when prices arrive later.
     */
    private void refreshPrices() {
        String yearPriceText = getResources().getString(R.string.sub_year);
        String monthPriceText = getResources().getString(R.string.sub_month);
        String perpetualPriceText = getResources().getString(R.string.sub_onetime);
        
        // The literal amounts 7.99, 1.99 and 21.99 in the resource texts are replaced by the store
        // prices. A translation that lacks that exact literal keeps its own text.
        String finalYearText = yearPriceText.replace("7.99", PurchaseUtil.yearPrice);
        String finalMonthText = monthPriceText.replace("1.99", PurchaseUtil.monthPrice);
        String finalPerpetualText = perpetualPriceText.replace("21.99", StickerConfig.oneTimePrice);
        
        // Show a loading indicator while the price is unknown or billing is disconnected
        if (TextUtils.isEmpty(PurchaseUtil.yearPrice) || BillingConnection.getResponseCode() == -1) {
            yearLayout.setVisibility(View.GONE);
            yearLoadingIcon.setVisibility(View.VISIBLE);
            AppUtils.loadImageWhenVisible(yearLoadingIcon, yearLoadingIcon, R.drawable.pro_loading);
        }
        
        // Each product is tested on its own. For example, yearPrice set but monthPrice empty hides
        // only the month row and shows its spinner.
        if (TextUtils.isEmpty(PurchaseUtil.monthPrice) || BillingConnection.getResponseCode() == -1) {
            monthLayout.setVisibility(View.GONE);
            monthLoadingIcon.setVisibility(View.VISIBLE);
            AppUtils.loadImageWhenVisible(monthLoadingIcon, monthLoadingIcon, R.drawable.pro_loading_black);
        }
        
        if (TextUtils.isEmpty(StickerConfig.oneTimePrice) || BillingConnection.getResponseCode() == -1) {
            tvPerpetualPrice.setVisibility(View.GONE);
            perpetualLoadingIcon.setVisibility(View.VISIBLE);
            AppUtils.loadImageWhenVisible(perpetualLoadingIcon, perpetualLoadingIcon, R.drawable.pro_loading_black);
        }
        
        // The texts are set even on hidden rows, so each price view always holds the replaced
        // string.
        tvYearPrice.setText(finalYearText);
        tvMonthPrice.setText(finalMonthText);
        tvPerpetualPrice.setText(finalPerpetualText);
        tvBtn6.setText(getResources().getString(R.string.sub_month_details));
    }

    private void initButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
            }
        });
        yearSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs again on each tap, because the price or the connection may have
                // changed since refreshPrices. A tap on a spinner row therefore only shows a
                // toast.
                if (TextUtils.isEmpty(PurchaseUtil.yearPrice) || BillingConnection.getResponseCode() == -1) {
                    Toast.makeText(activity, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.getConfig().addLog("[Sub] click Year_Sub");
                    // The product id with type subs selects the yearly subscription. Success goes
                    // to showPurchaseSuccess; failure is only logged.
                    PurchaseManager.purchase(SubActivity2.this, "insquare_subscribe_year", "subs", new PurchaseManager.PurchaseCallback() {
                        @Override
                        public void onFailed() {
                            Logger.log("购买失败");
                        }

                        @Override
                        public void onSuccess() {
                            Logger.log("购买成功");
                            showPurchaseSuccess();
                        }
                    });
                }
            }
        });
        monthSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PurchaseUtil.monthPrice) || BillingConnection.getResponseCode() == -1) {
                    Toast.makeText(activity, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.getConfig().addLog("[Sub] click Month_Sub");
                    // The same flow as the yearly button, with the monthly subscription id.
                    PurchaseManager.purchase(SubActivity2.this, "insquare_subscribe_month", "subs", new PurchaseManager.PurchaseCallback() {
                        @Override
                        public void onFailed() {
                            Logger.log("购买失败");
                        }

                        @Override
                        public void onSuccess() {
                            Logger.log("购买成功");
                            showPurchaseSuccess();
                        }
                    });
                }
            }
        });
        perpetualSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(StickerConfig.oneTimePrice) || BillingConnection.getResponseCode() == -1) {
                    Toast.makeText(activity, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.getConfig().addLog("[Sub] click Onetime");
                    // The one-time purchase uses type inapp and the id from StickerConfig instead
                    // of a fixed string.
                    PurchaseManager.purchase(SubActivity2.this, StickerConfig.oneTimeProductId, "inapp", new PurchaseManager.PurchaseCallback() {
                        @Override
                        public void onFailed() {
                            Logger.log("购买失败");
                        }

                        @Override
                        public void onSuccess() {
                            Logger.log("购买成功");
                            showPurchaseSuccess();
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        detailsText = (TextView) findViewById(R.id.tv_scroll_details);
        // detailsText must be found before this call, since setupPrivacyLinks appends its spans to
        // it.
        setupPrivacyLinks();

        backButton = findViewById(R.id.back);
        yearSubButton = findViewById(R.id.sub_year);
        monthSubButton = findViewById(R.id.sub_month);
        perpetualSubButton = findViewById(R.id.sub_perpetual);
        
        // activity is already set here, because onCreate assigns it before calling initView.
        ViewUtils.applyClickEffect(backButton, activity);
        ViewUtils.applyClickEffect(yearSubButton, activity);
        ViewUtils.applyClickEffect(monthSubButton, activity);
        ViewUtils.applyClickEffect(perpetualSubButton, activity);
        pluginEmojiView = findViewById(R.id.pl_emoji);
        
        tvFeature1 = (TextView) findViewById(R.id.tv_1);
        tvFeature2 = (TextView) findViewById(R.id.tv_2);
        tvFeature3 = (TextView) findViewById(R.id.tv_3);
        tvFeature4 = (TextView) findViewById(R.id.tv_4);
        tvBtn1 = (TextView) findViewById(R.id.tv_btn_1);
        tvYearPrice = (TextView) findViewById(R.id.tv_btn_2);
        tvMonthPrice = (TextView) findViewById(R.id.tv_btn_3);
        tvPerpetualPrice = (TextView) findViewById(R.id.tv_btn_4);
        tvBtn6 = (TextView) findViewById(R.id.tv_btn_6);
        
        tvFeature1.setTypeface(AppUtils.primaryTypeface);
        tvFeature2.setTypeface(AppUtils.primaryTypeface);
        tvFeature3.setTypeface(AppUtils.primaryTypeface);
        tvFeature4.setTypeface(AppUtils.primaryTypeface);
        tvBtn1.setTypeface(AppUtils.primaryTypeface);
        tvYearPrice.setTypeface(AppUtils.primaryTypeface);
        tvMonthPrice.setTypeface(AppUtils.primaryTypeface);
        tvPerpetualPrice.setTypeface(AppUtils.primaryTypeface);
        tvBtn6.setTypeface(AppUtils.primaryTypeface);
        
        yearLayout = findViewById(R.id.ll_year);
        monthLayout = findViewById(R.id.ll_month);
        yearLoadingIcon = (ImageView) findViewById(R.id.iv_1);
        monthLoadingIcon = (ImageView) findViewById(R.id.iv_2);
        perpetualLoadingIcon = (ImageView) findViewById(R.id.iv_3);
        
        // This must come after the rows, spinners and price views above are found, since
        // refreshPrices uses all of them.
        refreshPrices();
        
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        if (AppUtils.appName.equals(AppUtils.appNameCollageMaker)) {
            titleText.setText("YouCollage Pro");
        } else {
            titleText.setText(AppUtils.appName + " Pro");
        }
        titleText.setTypeface(AppUtils.primaryTypeface);
        
        subView = (ButtonSubView) findViewById(R.id.subview);
        // This relies on initData having filled imageResIds, so it has four entries here.
        subView.setShowSize(imageResIds.size());
        
        float itemSize = getResources().getDimension(R.dimen.size10);
        float itemGap = getResources().getDimension(R.dimen.size3);
        android.view.ViewGroup.LayoutParams params = subView.getLayoutParams();
        // The width fits one item per slide plus half an item. For example, 4 slides with size10
        // at 10 px gives 4*10+5 = 45 px. The height is four size3 gaps.
        params.width = (int) (imageResIds.size() * itemSize + itemSize / 2.0f);
        params.height = (int) (itemGap * 4.0f);
        subView.setLayoutParams(params);
        
        bannerAdapter = new BannerImageAdapter();
        banner = (Banner) findViewById(R.id.banner);
        banner.setBannerStyle(800);
        banner.setImageLoader(bannerAdapter);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(bannerTitles);
        // The banner moves to the next slide every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setImages(imageResIds);
        banner.setOnBannerListener(this);
        banner.start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Keeps subView's highlighted dot in step with the selected banner page; the null
                // check covers calls after onDestroy cleared subView.
                if (subView != null) {
                    subView.setPageSelected(position);
                    subView.invalidate();
                }
            }
        });
    }

    private void dismissSuccessDialog() {
        if (successDialog != null) {
            try {
                // isDestroyed exists only from API 17, so older versions skip the check. Newer
                // ones dismiss only while the activity is neither destroyed nor finishing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!isDestroyed() && !isFinishing())) {
                    successDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void closeWithResult() {
        // The result code is AppUtils.purchaseRequestCode with an empty intent, so the caller
        // learns of the purchase from the code alone.
        Intent intent = new Intent();
        setResult(AppUtils.purchaseRequestCode, intent);
        finish();
        // Called after finish, so the fade applies to this exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void finishWithTransition() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub2);
        // activity and handler are set before initView and initButton, which both use them.
        this.activity = this;
        this.handler = new Handler();
        AnalyticsHelper.logEvent("Sub", "Sub_1", "Open");
        AppUtils.getConfig().addLog("[SubActivity]");
        // initData must run first, because initView sizes subView from imageResIds.
        initData();
        initView();
        initButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // banner is assigned in initView, so this relies on onCreate having completed.
        this.banner.releaseBanner();
        this.banner = null;
        this.bannerAdapter = null;
        this.imageResIds = null;
        this.subView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it closes with the same fade as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setTransparentStatusBar(this, true, true);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        // A reported height of 0 falls back to 42 dp converted to pixels, so content still clears
        // the top edge.
        if (statusHeight == 0) {
            statusHeight = AppUtils.dpToPx(42.0f);
        }
        findViewById(R.id.root_is_pro).setPadding(0, statusHeight, 0, 0);
    }

    public void showSuccessDialog() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            }
            
            View dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog, null);
            View closeButton = dialogView.findViewById(R.id.fl_close);
            TextView successText = (TextView) dialogView.findViewById(R.id.tv_success);
            successText.setTypeface(AppUtils.secondaryTypeface);
            
            String buyOkText = getResources().getString(R.string.forgooglebuyok);
            // A line break and a blank line follow each exclamation mark; for example,
            // 'Done!Thanks' shows as 'Done!', a blank line, then 'Thanks'.
            if (buyOkText.contains("!")) {
                buyOkText = buyOkText.replace("!", "!\r\n\r\n");
            }
            successText.setText(buyOkText);
            
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here closeWithResult finishes before dismissSuccessDialog runs, so from API
                    // 17 on that call sees isFinishing and skips the dismiss.
                    if (successDialog != null) {
                        closeWithResult();
                        dismissSuccessDialog();
                    }
                }
            });
            
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back event counts; repeats from a held key are ignored. Here
                    // the dialog is dismissed before the result is set.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        Logger.log("event:" + event.getRepeatCount());
                        dismissSuccessDialog();
                        closeWithResult();
                    }
                    return false;
                }
            });
            
            // Not cancelable, so a touch outside does nothing and back is handled only by the key
            // listener above.
            builder.setCancelable(false);
            successDialog = builder.create();
            successDialog.show();
            // The custom view replaces the window content after show, so the dialog displays only
            // success_dialog.
            successDialog.getWindow().setContentView(dialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnBannerClick(int position) {
    }

    private class BannerImageAdapter extends ImageLoader {
        private BannerImageAdapter() {
        }

        @Override
        public void displayImage(Context context, Object data, ImageView imageView) {
            // Glide loads through the application context, so the load is not bound to this
            // activity's lifecycle. data is one of the drawable ids from imageResIds.
            Glide.with(context.getApplicationContext()).load(data).into(imageView);
        }
    }
}
