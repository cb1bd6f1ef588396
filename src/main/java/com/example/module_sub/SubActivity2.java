/*
 * Shows a subscription screen with year, month and one-time purchase buttons under an auto-playing
 * image banner and a dot indicator that follows the banner page. onCreate fills the slide lists,
 * then the views, then the click handlers, then billing; later steps read fields set by earlier
 * ones. Each buy button picks a product id from AppUtils.appName and passes it to the shared
 * BillingManager. Purchase results arrive through PurchaseListener, which can open a success
 * dialog whose close button or back key ends the activity with BuyProActivity.purchaseResultCode.
 */
package com.example.module_sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.billing.BillingConfig;
import midatix.github.com.base_libs.billing.BillingListener;
import midatix.github.com.base_libs.billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.example.module_sub.view.ButtonSubView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import collage.lib.common.core.service.tracking.AnalyticsHelper;
import common.app.lib.base.store.pay.PurchaseManager;
import common.app.lib.base.store.pay.PurchaseUtil;
import common.app.lib.base.store.pay.StickerConfig;
import tools.log.core.Logger;

import java.util.ArrayList;

/**
 * Implements OnBannerListener so the banner reports slide taps to OnBannerClick.
 */
public class SubActivity2 extends BaseActivity implements OnBannerListener {
	private Banner banner;
	/**
	 * Filled by initLists with four drawable ids; its size also sets the indicator's dot count and
	 * width.
	 */
	private ArrayList<Integer> imageResIds;
	private BannerImageLoader imageLoader;
	/**
	 * Holds one empty title per slide, matching imageResIds in length.
	 */
	private ArrayList<String> bannerTitles;
	private View backButton;
	private View emojiLayout;
	private TextView tvFeature1;
	private TextView tvFeature2;
	private TextView tvFeature3;
	private TextView tvFeature4;
	private TextView tvTerms;
	private TextView tvButton1;
	private TextView tvYearPrice;
	private TextView tvMonthPrice;
	private TextView tvOneTimePrice;
	private TextView tvMonthDetails;
	private View yearButton;
	private View monthButton;
	private View onetimeButton;
	private BillingManager billingManager;
	/**
	 * Stays null until showSuccessDialog creates it; the close handler and dismissSuccessDialog
	 * check it before use.
	 */
	private AlertDialog successDialog;
	private ButtonSubView indicatorView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub2);
		AnalyticsHelper.logEvent("Sub", "Sub_1","Open");
		AppUtils.getConfig().addLog("[SubActivity]");
		// initViews reads imageResIds for the indicator and banner, so the lists must exist first;
		// bindClickListeners then uses the button fields that initViews assigns.
		initLists();
		initViews();
		bindClickListeners();
		// The click handlers read billingManager only when tapped, so setting it up last still
		// happens before any purchase call.
		initBilling();
	}

	private void initLists() {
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


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and routed through closeActivity, so it leaves with
		// the same fade as the on-screen back button; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs only from the success dialog; the result code lets the caller tell a purchase apart
	 * from closeActivity, which sets no result.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		setResult(BuyProActivity.purchaseResultCode, intent);
		finish();
		// Swaps the default exit animation for a fade; it is called right after finish so it
		// applies to this exit.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	public void closeActivity() {
		finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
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
				// The product id is chosen by AppUtils.appName. Any name other than the three
				// listed falls back to the fotocollage ids, and the month and one-time handlers
				// below follow the same mapping.
				if (AppUtils.appName.equals("CollageMaker")){
					billingManager.subscribe(SubActivity2.this, "collagemaker_subscribe_year");
				}else if (AppUtils.appName.equals("PhotoEditor")) {
					billingManager.subscribe(SubActivity2.this, "photoeditor_subscribe_year");
				}else if (AppUtils.appName.equals("InSquare")) {
					billingManager.subscribe(SubActivity2.this, "insquare_subscribe_year");
				}else {
					billingManager.subscribe(SubActivity2.this, "fotocollage_subscribe_year");
				}

			}
		});

		monthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.getConfig().addLog("[Sub] click Month_Sub");
				if (AppUtils.appName.equals("CollageMaker")){
					billingManager.subscribe(SubActivity2.this, "collagemaker_subscribe_month");
				}else if (AppUtils.appName.equals("PhotoEditor")) {
					billingManager.subscribe(SubActivity2.this, "photoeditor_subscribe_month");
				}else if (AppUtils.appName.equals("InSquare")) {
					billingManager.subscribe(SubActivity2.this, "insquare_subscribe_month");
				}else {
					billingManager.subscribe(SubActivity2.this, "fotocollage_subscribe_month");
				}

			}
		});

		onetimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.getConfig().addLog("[Sub] click Onetime");

				if (AppUtils.appName.equals("CollageMaker")){
					// One-time buys call purchase rather than subscribe, and take their ids from
					// BillingConfig and StickerConfig fields instead of string literals.
					billingManager.purchase(SubActivity2.this, BillingConfig.collageMakerOneTimeId);
				}else if (AppUtils.appName.equals("PhotoEditor")) {
					billingManager.purchase(SubActivity2.this, BillingConfig.photoEditorOneTimeId);
				}else if (AppUtils.appName.equals("InSquare")) {
					billingManager.purchase(SubActivity2.this, StickerConfig.oneTimeProductId);
				}else {
					billingManager.purchase(SubActivity2.this, BillingConfig.defaultOneTimeId);
				}

			}
		});
	}

	private void initViews() {
		backButton = findViewById(R.id.back);
		yearButton = findViewById(R.id.sub_year);
		monthButton = findViewById(R.id.sub_month);
		onetimeButton = findViewById(R.id.sub_perpetual);
		tvTerms = (TextView) findViewById(R.id.terms);
		ViewUtils.applyClickEffect(backButton,this);
		ViewUtils.applyClickEffect(yearButton,this);
		ViewUtils.applyClickEffect(monthButton,this);
		ViewUtils.applyClickEffect(onetimeButton,this);
		ViewUtils.applyClickEffect(tvTerms,this);
		emojiLayout = findViewById(R.id.pl_emoji);
		tvFeature1 = (TextView) findViewById(R.id.tv_1);
		tvFeature2 = (TextView) findViewById(R.id.tv_2);
		tvFeature3 = (TextView) findViewById(R.id.tv_3);
		tvFeature4 = (TextView) findViewById(R.id.tv_4);
		tvButton1 = (TextView) findViewById(R.id.tv_btn_1);
		tvYearPrice = (TextView) findViewById(R.id.tv_btn_2);
		tvMonthPrice = (TextView) findViewById(R.id.tv_btn_3);
		tvOneTimePrice = (TextView) findViewById(R.id.tv_btn_4);
		tvMonthDetails = findViewById(R.id.tv_btn_6);

		tvFeature1.setTypeface(AppUtils.primaryTypeface);
		tvFeature2.setTypeface(AppUtils.primaryTypeface);
		tvFeature3.setTypeface(AppUtils.primaryTypeface);
		tvFeature4.setTypeface(AppUtils.primaryTypeface);
		tvButton1.setTypeface(AppUtils.primaryTypeface);
		tvYearPrice.setTypeface(AppUtils.primaryTypeface);
		tvMonthPrice.setTypeface(AppUtils.primaryTypeface);
		tvOneTimePrice.setTypeface(AppUtils.primaryTypeface);
		tvMonthDetails.setTypeface(AppUtils.primaryTypeface);

		// setPriceTexts writes into the four price labels, so it must stay after their
		// findViewById lookups.
		setPriceTexts();

		// Wrapping the resource text in u tags makes Html.fromHtml render it underlined; tapping
		// it opens a help page titled with the same string.
		tvTerms.setText(Html.fromHtml("<u>" + getResources().getString(R.string.tounsubscribe)+ "</u>"));
		tvTerms.setTypeface(AppUtils.primaryTypeface);
		tvTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en", R.string.tounsubscribe);
			}
		});

		TextView tvName = (TextView) findViewById(R.id.tv_title);
		// CollageMaker gets a fixed display name; any other app name is shown as is with " Pro"
		// appended.
		if (AppUtils.appName.equals("CollageMaker")){
			tvName.setText("YouCollage Pro");
		}else {
			tvName.setText(AppUtils.appName + " Pro");
		}
		tvName.setTypeface(AppUtils.primaryTypeface);


		indicatorView = findViewById(R.id.subview);
		indicatorView.setShowSize(imageResIds.size());

		// Size the page indicator to fit one dot per banner image
		float showSize10 = getResources().getDimension(R.dimen.size10);
		float showSize3 = getResources().getDimension(R.dimen.size3);
		ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		// The extra half step pads the row; for example, with size10 at 10 px and four slides, the
		// width is 10 × 4 + 5 = 45 px.
		params.width = (int) ((showSize10 * imageResIds.size()) + (showSize10 / 2f));
		params.height = (int) (showSize3 * 4);
		indicatorView.setLayoutParams(params);

		imageLoader = new BannerImageLoader();
		banner = findViewById(R.id.banner);
		banner.setBannerStyle(800);
		banner.setImageLoader(imageLoader);
		banner.setBannerAnimation(Transformer.Default);
		banner.setBannerTitles(bannerTitles);
		// Slides advance every 3000 ms while auto-play is on.
		banner.setDelayTime(3000);
		banner.isAutoPlay(true);
		banner.setIndicatorGravity(6);
		// start() is called only after the loader, animation, titles and images are set on the
		// banner.
		banner.setImages(imageResIds).setOnBannerListener(this).start();
		banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// onDestroy clears indicatorView, so this guard keeps a late page callback from
				// dereferencing null.
				if (indicatorView != null) {
					indicatorView.setPageSelected(position);
					indicatorView.invalidate();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// Replaces the default prices in the string resources with the store prices
	private void setPriceTexts(){
		String year = getResources().getString(R.string.sub_year);
		String month = getResources().getString(R.string.sub_month);
		String onetime = getResources().getString(R.string.sub_onetime);
		if (AppUtils.appName.equals("PhotoEditor")) {
			// String.replace swaps every occurrence of the literal and leaves the text unchanged
			// if the literal is absent; for example, a year string reading 7.99 per year with
			// yearPrice 9.49 becomes 9.49 per year.
			year = year.replace("7.99", PurchaseUtil.yearPrice);
			month = month.replace("1.99", PurchaseUtil.monthPrice);
			onetime = onetime.replace("21.99", StickerConfig.oneTimePrice);
		}else if (AppUtils.appName.equals("InSquare")){
			year = year.replace("7.99", PurchaseUtil.yearPrice);
			month = month.replace("1.99", PurchaseUtil.monthPrice);
			onetime = onetime.replace("21.99", StickerConfig.oneTimePrice);
		}else{
			year = year.replace("7.99", PurchaseUtil.yearPrice);
			month = month.replace("1.99", PurchaseUtil.monthPrice);
			onetime = onetime.replace("21.99", StickerConfig.oneTimePrice);
		}
		tvYearPrice.setText(year);
		tvMonthPrice.setText(month);
		tvOneTimePrice.setText(onetime);
		// The month details line comes straight from resources with no price substitution.
		tvMonthDetails.setText(getResources().getString(R.string.sub_month_details));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner is released before its reference is dropped; nulling indicatorView is what
		// the page-change guard checks.
		banner.releaseBanner();
		banner = null;
		imageLoader = null;
		imageResIds = null;
		indicatorView = null;
	}

	private void initBilling() {
		// getInstance returns a shared manager; setListener binds this activity and a new
		// PurchaseListener, and the manager returned by init is the one the click handlers use.
		billingManager = BillingManager.getInstance()
				.setListener(this, new PurchaseListener()).init(this);
	}
	/**
	 * Acts only when isAlreadyBuy is true: it logs the event, reveals emojiLayout, shows the
	 * success dialog and saves the purchase through PurchaseManager; it returns false in every
	 * case.
	 */
	private final class PurchaseListener extends BillingListener {
		@Override
		public boolean onPurchaseSuccess(Purchase purchaseData, boolean isAlreadyBuy) {
			if (isAlreadyBuy) {
				AnalyticsHelper.logEvent("Sub", "Sub_1","Sub");
				emojiLayout.setVisibility(View.VISIBLE);
				showSuccessDialog();
				Logger.log("PurchaseSuccess");
				PurchaseManager.savePurchase(purchaseData, SubActivity2.this);
			}
			return false;
		}
	}

	private class BannerImageLoader extends ImageLoader {

		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			// The load uses the application context rather than the passed context; path is one of
			// the drawable ids from imageResIds.
			Glide.with(context.getApplicationContext()).load(path).into(imageView);
		}
	}

	@Override
	public void OnBannerClick(int position) {

	}


	/**
	 * Builds a borderless dialog around the success layout; the whole body sits in a try, so any
	 * exception is printed and no dialog is shown.
	 */
	public void showSuccessDialog() {
		try {
			AlertDialog.Builder alertDialogBuilder = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				alertDialogBuilder = new AlertDialog.Builder(this,	R.style.NoBackGroundDialog);
			}

			View view = LayoutInflater.from(this).inflate(R.layout.success_dialog, null);
			View closeBtn = view.findViewById(R.id.fl_close);
			TextView tvShowText=view.findViewById(R.id.tv_success);
			tvShowText.setTypeface(AppUtils.secondaryTypeface);

			String successMessage= getResources().getString(R.string.forgooglebuyok);
			// Two line breaks are added after every "!", so a message such as "Thanks! Enjoy"
			// shows "Thanks!" and "Enjoy" separated by a blank line.
			if (successMessage.contains("!")) successMessage= successMessage.replace("!","!\r\n\r\n");
			tvShowText.setText(successMessage);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (successDialog != null) {
						// finishWithResult runs first, so isFinishing is already true when
						// dismissSuccessDialog runs, and on API 17 and above it skips the explicit
						// dismiss.
						finishWithResult();
						dismissSuccessDialog();
					}
				}
			});
			alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// Only the first back event acts, since a held key has a nonzero repeat count;
					// here the dismiss runs before finishing, and returning false leaves the event
					// unconsumed.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						Logger.log("event:" + event.getRepeatCount());
						dismissSuccessDialog();
						finishWithResult();
					}
					return false;
				}
			});
			// A non-cancelable dialog is not closed by back or an outside touch on its own, so
			// only these two handlers end it.
			alertDialogBuilder.setCancelable(false);
			successDialog = alertDialogBuilder.create();
			successDialog.show();
			// The inflated layout replaces the window content after show(), so the builder itself
			// never carries a view.
			successDialog.getWindow().setContentView(view);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissSuccessDialog() {
		if (successDialog != null) {
			try {
				// Skip dismissing once the activity is going away
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (isDestroyed() || isFinishing()) {
					} else {
						successDialog.dismiss();
					}
				} else {
					// isDestroyed exists only from API 17, so older versions dismiss directly and
					// rely on the catch for failures.
					successDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves the web view activity by class name at run time and passes the URL and the resolved
	 * title string as the web_url and title_name extras.
	 */
	private void openWebPage(String url, int resId){
		Intent intent = new Intent();
		try {
			intent.setClass(this, Class.forName("mobi.alriro.common.activity.WebViewActivity"));
			intent.putExtra("web_url", url);
			intent.putExtra("title_name", getResources().getString(resId));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}
}
