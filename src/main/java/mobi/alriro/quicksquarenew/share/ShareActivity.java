/*
 * Shows a finished image with buttons that report where it was saved, share it to a chosen app, or
 * open it in a viewer. onCreate takes the image Uri from the launching intent, as intent data or
 * as a string extra depending on a boolean extra, and every button reads that Uri and flag. Each
 * button records a ShareType and calls toShare, which dispatches on it. An ad slot first gets a
 * local promo image; a loaded Facebook native ad replaces it, and a native-ad error tries an AdMob
 * view when online or keeps the promo when offline.
 */
package mobi.alriro.quicksquarenew.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.screen.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.share.ShareTagsDialog;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.output.share.ShareTag;
import mobi.alriro.lib.bitmap.output.share.ShareToApp;
import mobi.alriro.lib.bitmap.output.share.ShareToFacebook;
import mobi.alriro.lib.bitmap.output.share.ShareToMail;
import mobi.alriro.lib.bitmap.output.share.ShareToNoTagApp;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.rate.Feedback;
import mobi.alriro.lib.rate.RateAgent;
import mobi.alriro.lib.sysutillib.SysInfoUtil;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.activity.SysConfig;

public class ShareActivity extends BaseActivity {
    /**
     * Created with the activity on the UI thread, so the delayed rating prompt after a save runs
     * there too.
     */
    private Handler handler = new Handler();
    private View rootView;
    private View facebookNativeView;
    /**
     * Ad slot that holds the promo image or the inflated native ad; addNativeAd clears it before
     * adding.
     */
    private LinearLayout nativeView;
    /**
     * Promo image in the slot; non-null means the promo is showing, and it is nulled once a real
     * ad takes its place.
     */
    private ImageView fcImageView;
    private ShareTagsDialog copyDialog;
    /**
     * Image every action uses; onCreate fills it from intent data or from the save_uri extra.
     */
    private Uri shareUri;
    /**
     * One value per share button; toShare switches on it.
     */
    public enum ShareType {
        SAVE,
        INS_NOTAG,
        FACEBOOK,
        TWITTER,
        MAIL,
        MORE,
        WHATSAPP
    }

    /**
     * Set by the last button pressed just before toShare reads it; null until then.
     */
    private ShareType shareType;
    /**
     * Current Facebook native ad; addNativeAd swaps it for the loaded one and onDestroy destroys
     * it.
     */
    private NativeAd nativeAdFacebook;
    private InterstitialAd interstitialAd;
    /**
     * True when the Uri's path is a file path, false for a content Uri; it decides how the viewer
     * gets the image and how toSaveImage finds the path to show.
     */
    private boolean pathFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_view);
        rootView = findViewById(R.id.root_layout);
        Intent intent = getIntent();

        // When this extra is false, the save_uri extra must be present, since Uri.parse is given
        // its value directly.
        pathFlag = intent.getBooleanExtra("save_poolen_flag", false);
        if (pathFlag) {
            shareUri = intent.getData();
        } else {
            shareUri = Uri.parse(intent.getStringExtra("save_uri"));
        }

        nativeView = (LinearLayout) rootView.findViewById(R.id.facebook_native);
        // Built once and shown on each Instagram press; the share continues in onTagsCopied.
        copyDialog = new ShareTagsDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // Every share button only records its type and calls toShare, so a new target needs an
        // enum value, a listener and a switch case.
        findViewById(R.id.btn_share_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.SAVE;
                toShare();
            }
        });
        findViewById(R.id.btn_share_ins_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.INS_NOTAG;
                toShare();
            }
        });
        findViewById(R.id.btn_share_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.FACEBOOK;
                toShare();
            }
        });
        findViewById(R.id.btn_share_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.TWITTER;
                toShare();
            }
        });
        findViewById(R.id.btn_share_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.MAIL;
                toShare();
            }
        });
        findViewById(R.id.btn_share_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.WHATSAPP;
                toShare();
            }
        });
        findViewById(R.id.btn_share_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = ShareType.MORE;
                toShare();
            }
        });

        View back = findViewById(R.id.save_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Finishes this screen and starts the home activity by a class-name string, which the
        // compiler does not check.
        View back_home = findViewById(R.id.save_back_home);
        back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent().setClassName(ShareActivity.this, "mobi.alriro.quicksquarenew.InsquareActivity");
                startActivity(intent);
            }
        });

        // Displays the image straight from its Uri; tapping it opens an external viewer.
        ImageView saveImage = (ImageView) findViewById(R.id.save_image);
        saveImage.setImageURI(shareUri);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Another app is given a FileProvider Uri with read permission rather than a file
                // Uri, which Android 7 and later refuse to expose. The authority string must match
                // the provider declared in the manifest. A MediaStore Uri goes as it is.
                if (shareUri != null){
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    String sharePath = shareUri.getPath();
                    File file = new File(sharePath);
                    Uri imageUri = !pathFlag ? shareUri : FileProvider.getUriForFile(
                            ShareActivity.this, "mobi.alriro.quicksquarenew", file);
                    mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mIntent.setDataAndType(imageUri, "image/*");
                    startActivity(mIntent);
                }
            }
        });
        // The promo goes in first so the slot is not empty while the native ad loads.
        loadFotoCollageAd();
        // Ad setup errors are printed so they cannot stop the share screen from opening.
        try {
            loadNativeChart();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad is destroyed only if it was created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
        BitmapUtil.RecycleImageView(fcImageView);
    }

    /**
     * Requests a Facebook native ad: a load hands it to addNativeAd, an error falls back to
     * loadAdmobNormalAd.
     */
    private void loadNativeChart() {
        nativeAdFacebook = new NativeAd(this, SysConfig.facebook_nativead_chart_id);
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ShareActivity.this.addNativeAd((NativeAd) ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdmobNormalAd();
            }
        });
        // A load that throws is ignored, leaving the promo image in the slot.
        try {
            nativeAdFacebook.loadAd();
        }catch (Exception ex){
        }
    }

    private void loadInterstitialAd() {
        // Once loaded, the interstitial is shown at once; errors and other events are ignored.
        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * Swaps a loaded native ad into the slot: detaches the current ad, clears the slot, inflates
     * and fills the ad layout, adds it centred with margins and forgets the promo. It is
     * synchronized on the activity.
     */
    public synchronized void addNativeAd(NativeAd ad) {
        if (nativeAdFacebook == null){
            return;
        }

        //unregister the old ad from its view
        if (nativeAdFacebook != null) {
            nativeAdFacebook.unregisterView();
            nativeAdFacebook = null;
        }
        //free old ad
        nativeView.removeAllViews();

        //show new ad
        nativeAdFacebook = ad;
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the layout params come from p below.
        facebookNativeView = inflater.inflate(R.layout.facebook_native, null);

        inflateAd(ad, facebookNativeView);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        // 10 dp left and right and 25 dp top and bottom, converted to pixels for the screen's
        // density.
        p.setMargins(AppUtils.dpToPxWithContext(this, 10), AppUtils.dpToPxWithContext(this, 25), AppUtils.dpToPxWithContext(this, 10), AppUtils.dpToPxWithContext(this, 25));
        nativeView.addView(facebookNativeView, p);

        // Forgetting the promo marks that a real ad now fills the slot, so onDestroy and the AdMob
        // listener no longer refer to it.
        if (fcImageView != null) {
            nativeView.removeView(fcImageView);
            fcImageView = null;
        }

    }

    /**
     * Fills the inflated layout with the ad's call-to-action, title, body, icon, AdChoices badge
     * and cover media, then registers it so taps on the call-to-action, title and icon go to the
     * ad SDK.
     */
    public void inflateAd(NativeAd nativeAd, View adView) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdImage = (MediaView) adView.findViewById(R.id.nativeAdImage);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // The call-to-action text is set to white in code, whatever color the layout gives it.
        nativeAdCallToAction.setTextColor(Color.WHITE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        LinearLayout adChoices = (LinearLayout) adView.findViewById(R.id.facebook_ad_choices);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoices.addView(adChoicesView);

        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        int imageWidth = coverImage.getWidth();
        int imageHeight = coverImage.getHeight();

        int height = 0;
        int width = 0;
        height = ScreenUtils.getScreenWidth(this);
        width = height - AppUtils.dpToPxWithContext(this, 50);
        // The MediaView loads the ad's cover media itself from the ad.
        nativeAdImage.setNativeAd(nativeAd);

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }

    /**
     * 如果Fb没连接上或者没打开改为加载admob普通 Ad
     */
    protected void loadAdmobNormalAd() {
        // Online, and unless the WebView check reports it may not open, it shows and loads the
        // AdMob express view; offline, it falls back to the promo, which is added only when none
        // is showing.
        if (SysInfoUtil.isConnectingToInternet(FotoCollageApplication.appContext)) {

            if (SysInfoUtil.isWebViewMayNotOpen(ShareActivity.this)){
                return;
            }else {
               try {
                   // The view is made visible before the request, so it keeps its space even if
                   // the load fails.
                   NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.ad_view);
                   mAdView.setVisibility(View.VISIBLE);
                   AdRequest request = new AdRequest.Builder().build();
                   mAdView.loadAd(request);

                   // When the AdMob ad loads, the promo is removed from the slot and forgotten, so
                   // it does not show alongside the AdMob ad.
                   mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                       @Override
                       public void onAdLoaded() {
                           super.onAdLoaded();
                           if (fcImageView != null) {
                               nativeView.removeView(fcImageView);
                               fcImageView = null;
                           }
                       }
                   });
               }catch (Exception ex){

               }

            }
        } else {
            loadFotoCollageAd();
        }
    }

    private void loadFotoCollageAd() {
       try {
           // fcImageView doubles as the flag for a promo in the slot; while set, calls return
           // without adding a second copy.
           if (fcImageView == null) {
               nativeView = (LinearLayout) rootView.findViewById(R.id.facebook_native);
               nativeView.setVisibility(View.VISIBLE);
               // The promo picture is a bundled asset, so it shows without a network connection.
               Bitmap adbg = BitmapUtil.getImageFromAssetsFile(getResources(), "ad/collagemaker_native.jpg");
               fcImageView = new ImageView(FotoCollageApplication.appContext);
               fcImageView.setImageBitmap(adbg);
               fcImageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       OtherApp.openIntentOrInMarket(FotoCollageApplication.appContext, "xyz.youworkshop.collagemaker", "xyz.youworkshop.collagemaker.activity.HomeActivity");
                   }
               });
               // Match-parent size with 10 dp side margins.
               FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
               lp.leftMargin = AppUtils.dpToPxWithContext(FotoCollageApplication.appContext, 10);
               lp.rightMargin = AppUtils.dpToPxWithContext(FotoCollageApplication.appContext, 10);
               lp.gravity = Gravity.CENTER;
               nativeView.addView(fcImageView, lp);
           }
       }catch (Exception ex){
           ex.printStackTrace();
       }
    }

    public void toShare() {
        // shareType must be set before this call; switching on a null enum throws.
        switch (shareType) {
            case SAVE:
                // SAVE writes nothing: it only shows where the image already is. The rating prompt
                // is posted 100 ms later, and its feedback action opens the mail chooser.
                toSaveImage();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RateAgent.setLimit(1);
                        RateAgent.active(ShareActivity.this, new Feedback() {
                            @Override
                            public void startFeedback() {
                                toMailFeedback(ShareActivity.this);
                            }
                        });
                    }
                }, 100);
                break;
            case INS_NOTAG:
                // Instagram goes through the tags dialog first instead of sharing here.
                copyDialog.show();
                break;
            case FACEBOOK:
                toFaceBookImage();
                break;
            case TWITTER:
                toTwitterImage();
                break;
            case MAIL:
                toMailImage();
                break;
            case MORE:
                toMoreImage();
                break;
            case WHATSAPP:
                toWhatsApp();
                break;
            default:
                break;
        }
    }

    public void toSaveImage() {
        // Shows the image's location in the save_done text: the Uri path itself for file paths,
        // otherwise the DATA column looked up through the content resolver.
        TextView textView = (TextView) findViewById(R.id.save_done);
        if (shareUri != null){
            try {
                if (pathFlag) {
                    textView.setTextSize(13);
                    textView.setText(shareUri.getPath());
                } else {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    ContentResolver contentResolver = getContentResolver();
                    // Queries only the DATA column; the first row's value is the path shown.
                    Cursor actualimagecursor = contentResolver.query(shareUri, proj,null, null, null);
                    try {
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        textView.setTextSize(13);
                        textView.setText(img_path);
                    } finally {
                        // Closed even when the column is missing or the read throws; the outer
                        // catch then prints the error.
                        actualimagecursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void toInsImage() {
        // Passes an empty tag string; the tags reach Instagram through the clipboard instead.
        ShareToApp.shareImageFromUri(ShareActivity.this, OtherAppPackages.instagramPackage, "Share", "", shareUri);
    }

    // The tags dialog has copied the user's tags: Instagram takes them from the clipboard.
    public void onTagsCopied() {
        toInsImage();
    }

    public void toMoreImage() {
        // Unlike the other targets, no package or tag is passed.
        ShareToNoTagApp.shareImageFromUri(ShareActivity.this, shareUri);
    }

    public void toFaceBookImage() {
        ShareToFacebook.shareImageFromUri(ShareActivity.this, shareUri);
    }

    public void toTwitterImage() {
        // Twitter and WhatsApp share with the same "sharetw" label and the default tag text.
        ShareToApp.shareImageFromUri(ShareActivity.this, OtherAppPackages.twitterPackage, "sharetw", ShareTag.getDefaultTag(this), shareUri);
    }

    public void toMailImage() {
        ShareToMail.shareImageFromUri(ShareActivity.this, shareUri);
    }

    public void toWhatsApp() {
        ShareToApp.shareImageFromUri(ShareActivity.this, OtherAppPackages.whatsappPackage, "sharetw", ShareTag.getDefaultTag(this), shareUri);
    }

    /**
     * Static, so any activity can open the feedback mail chooser; any failure is printed rather
     * than thrown.
     */
    public static void toMailFeedback(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"feedback@mailhost.example"};
            String[] ccs = {};
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.putExtra(Intent.EXTRA_CC, ccs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to InSquare");
            // The message/rfc822 type steers the chooser toward mail clients; recipient and
            // subject are prefilled.
            intent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
