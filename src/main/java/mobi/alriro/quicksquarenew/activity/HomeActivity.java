/*
 * Runs the home screen: four image buttons lead to taking a photo, picking one from the gallery,
 * building a collage, or opening another app. A native ad from the Facebook Audience Network SDK
 * fills a layout sized like the header banner. Camera and gallery results come back through
 * onActivityResult, which turns them into a Uri string and passes it to TemplateSquareActivity.
 * Storage permission is checked before camera, gallery and collage, and a denial in the system
 * dialog closes the screen. The banner bitmap is loaded in onStart and handed back in onStop, and
 * leaving takes two back presses.
 */
package mobi.alriro.quicksquarenew.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.screen.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.view.image.IgnoreRecycleImageView;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.common.application.FotoCollageApplication;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerButton;

public class HomeActivity extends BaseActivity{
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: 1 is the gallery
     * pick, 2 the camera capture, 3 the template editor.
     */
    public static final int SIZE_PICK_IMAGE = 1;
    static final int SIZE_CAMERA_IMAGE = 2;

    static final int PIC_RESULT = 3;
    private IgnoreRecycleImageView btn_camera,btn_edit,btn_collage,btn_follow;
    private ImageView homeBanner;
    /**
     * Set true in onCreate and never cleared in this class, so onStart reloads the banner image
     * every time it runs.
     */
    private boolean loadBannerImage;

    /**
     * Counts back-key presses over the activity's whole lifetime and is never reset. onKeyDown
     * shows a hint on the first press and finishes on any later one.
     */
    private int sum = 0;

    private FrameLayout adSolo;

    /**
     * Created in loadNativeChart and destroyed in onDestroy. The load listener only renders an ad
     * while this is non-null.
     */
    private NativeAd nativeAdFacebook;
    private RelativeLayout nativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Crash reporting is set up here, before initUI and the ad request run.
        Fabric.with(this, new Crashlytics());
        initUI();
        loadNativeChart();//加载fb native广告
        // Set after initUI so that onStart, which runs next in the lifecycle, finds the banner
        // view in place and loads its image.
        loadBannerImage=true;
    }

    private void initUI(){
        homeBanner= (ImageView) findViewById(R.id.img_header);

        nativeLayout = (RelativeLayout) findViewById(R.id.native_layout);

        btn_camera=(IgnoreRecycleImageView) findViewById(R.id.btn_camera);
        btn_edit= (IgnoreRecycleImageView) findViewById(R.id.btn_edit);
        btn_collage=(IgnoreRecycleImageView)findViewById(R.id.btn_collage);
        btn_follow=(IgnoreRecycleImageView)findViewById(R.id.btn_follow);

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and gallery start only when storage permission is already held. If it is
                // missing, the request dialog appears and the user must tap again after granting.
                if(requestPermission()){
                    clickCamera();
                }
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requestPermission()){
                    clickEdit();
                }
            }
        });
        btn_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCollage();
            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFollow();
            }
        });


        // Screens 480 px wide or less get smaller buttons.
        if (SysConfig.isMinScreen()){
            fitSmallScreen();
        }
    }

    /**
     * Makes each button a 90 dp square centred in its LinearLayout. Camera and collage share one
     * params object with a 10 dp left margin; edit and follow share the other, with a 10 dp right
     * margin.
     */
    private void fitSmallScreen(){

        LinearLayout.LayoutParams layoutParams1 =new LinearLayout.LayoutParams(AppUtils.dpToPxWithContext(this, 90),AppUtils.dpToPxWithContext(this, 90));
        layoutParams1.gravity= Gravity.CENTER;
        layoutParams1.leftMargin= AppUtils.dpToPxWithContext(this,10);

        LinearLayout.LayoutParams layoutParams2 =new LinearLayout.LayoutParams(AppUtils.dpToPxWithContext(this, 90),AppUtils.dpToPxWithContext(this, 90));
        layoutParams2.gravity=Gravity.CENTER;
        layoutParams2.rightMargin=AppUtils.dpToPxWithContext(this, 10);

        btn_camera.setLayoutParams(layoutParams1);
        btn_edit.setLayoutParams(layoutParams2);
        btn_collage.setLayoutParams(layoutParams1);
        btn_follow.setLayoutParams(layoutParams2);
    }

    private void clickEdit(){
        if (requestPermission()) {
            try{
                // ACTION_PICK on the external images collection, with an image type, lets the user
                // choose one picture, whose Uri returns under SIZE_PICK_IMAGE. A failure to start,
                // such as no app handling the intent, is only printed, and the click is logged
                // either way.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, SIZE_PICK_IMAGE);
            }catch (Exception e){
                e.printStackTrace();
            }
            Answers.getInstance().logCustom((new CustomEvent(SysConfig.CLICK_EVENT_TAG)).putCustomAttribute(SysConfig.HOME_TAG,"click gallery"));
        }

    }

    private void clickCamera(){
        String sdcardState = Environment.getExternalStorageState();
        // Without mounted external storage nothing happens: no camera intent is sent and no event
        // is logged.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            // This path must match the one rebuilt in onActivityResult, because the camera app
            // writes the photo to this file and the result Intent is not read for it.
            File cameraPath=new File(Environment.getExternalStorageDirectory().getPath()+"/.tmpb/");
            cameraPath.mkdirs();
            File	sdcardTempFile = new File(cameraPath,
                    "quicksquarenew_camera.jpg");
            Uri newImageUri=Uri.fromFile(sdcardTempFile);
            // From Lollipop on, the file Uri is replaced by a FileProvider content Uri whose
            // authority is the package name. getUriForFile throws unless a provider with that
            // authority covers this folder.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                String cameraPathString=newImageUri.getPath();
                File tempFile=new File(cameraPathString);
                newImageUri= FileProvider.getUriForFile(this, getPackageName(), tempFile);
            }
            try{
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
                startActivityForResult(intent, SIZE_CAMERA_IMAGE);
            }catch (Exception e){
                e.printStackTrace();
            }

            Answers.getInstance().logCustom((new CustomEvent(SysConfig.CLICK_EVENT_TAG)).putCustomAttribute(SysConfig.HOME_TAG,"click camera"));
        }

    }

    private void clickCollage(){
        if(requestPermission()){
            // Unlike camera and gallery, the collage button's listener leaves the permission check
            // to this method.
            Intent intent=new Intent(HomeActivity.this,GalleryActivity.class);
            intent.putExtra("start_activity_key",1);
            startActivity(intent);
            Answers.getInstance().logCustom((new CustomEvent(SysConfig.CLICK_EVENT_TAG)).putCustomAttribute(SysConfig.HOME_TAG,"click collage"));
        }
    }

    private void clickFollow(){
        String collage="xyz.youworkshop.collagemaker";
        String activity="xyz.youworkshop.collagemaker.activity.HomeActivity";
        OtherApp.openIntentOrInMarket(this, collage, activity);

        // The icon becomes the scrap selector when the package is installed and the ad image
        // otherwise. onStart repeats this check, so the icon is updated after the user returns
        // from installing.
        if(OtherApp.isInstalled(this, "xyz.youworkshop.collagemaker")){
            btn_follow.setImageResource(R.drawable.btn_home_scrap_selector);
        }else{
            btn_follow.setImageResource(R.mipmap.img_home_video_ad);
        }
        Answers.getInstance().logCustom((new CustomEvent(SysConfig.CLICK_EVENT_TAG)).putCustomAttribute(SysConfig.HOME_TAG,"click follow"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(loadBannerImage){
            Bitmap bitmap = null;
            // When the application flags low memory, the same asset is loaded with an extra
            // argument of 2.
            if(!FotoCollageApplication.lowMemory) {
                bitmap = BitmapUtil.getImageFromAssetsFile(this.getResources(), "homebg/home_banner.jpg");
            } else{
                bitmap = BitmapUtil.getImageFromAssetsFile(this.getResources(), "homebg/home_banner.jpg", 2);
            }
            homeBanner.setImageBitmap(bitmap);
        }

        // Keeps the banner at a 720:500 ratio across the full screen width: scale is 720 over the
        // width, and the height is 500 over scale. On a 1080 px screen, scale is 0.667 and the
        // height is 750 px; on a 720 px screen the height is 500 px.
        float scale=720/(float)ScreenUtils.getScreenWidth(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) homeBanner.getLayoutParams();
        layoutParams.width= ScreenUtils.getScreenWidth(getApplicationContext());
        layoutParams.height= (int) (500/scale);
        homeBanner.setLayoutParams(layoutParams);
        // The native ad layout gets the same params object, so it takes exactly the banner's size.
        nativeLayout.setLayoutParams(layoutParams);


        if(OtherApp.isInstalled(this,"xyz.youworkshop.collagemaker")){
            btn_follow.setImageResource(R.drawable.btn_home_scrap_selector);
        }else{
            btn_follow.setImageResource(R.mipmap.img_home_video_ad);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if(resultCode == RESULT_OK){
            Uri imageUri = null;
            switch (requestCode) {
                case SIZE_PICK_IMAGE:
                    // If data is null, the exception is caught and an error toast is shown.
                    // imageUri then stays null, so the missing-image toast below appears as well.
                    try{
                        imageUri = data.getData();
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(HomeActivity.this,R.string.get_file_error,Toast.LENGTH_SHORT).show();
                    }
                    if(imageUri!=null) {
                        Intent intent=new Intent(this,TemplateSquareActivity.class);
                        intent.putExtra("uri",imageUri.toString());
                        // The Uri travels as a string extra named uri. The template screen's own
                        // result comes back as PIC_RESULT and is ignored.
                        startActivityForResult(intent, PIC_RESULT);
                    } else {
                        Toast.makeText(FotoCollageApplication.appContext,"The image does not exist!",Toast.LENGTH_LONG).show();
                    }

                    break;

                case SIZE_CAMERA_IMAGE:
                    // Rebuilds the same path and Uri as clickCamera, because the camera writes to
                    // that file instead of returning data.
                    File sdcardTempFile =
                            new File(Environment.getExternalStorageDirectory().getPath()+"/.tmpb/quicksquarenew_camera.jpg");
                    imageUri=Uri.fromFile(sdcardTempFile);
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                        String cameraPath=imageUri.getPath();
                        File tempFile=new File(cameraPath);
                        imageUri= FileProvider.getUriForFile(this, getPackageName(), tempFile);
                    }
                    Intent intent=new Intent(HomeActivity.this,TemplateSquareActivity.class);
                    // Read permission lets TemplateSquareActivity open the FileProvider content
                    // Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("uri", imageUri.toString());
                    startActivityForResult(intent, PIC_RESULT);

                    break;
                case PIC_RESULT:
                    break;
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Hands the banner view to BitmapUtil when the screen leaves view, then requests a garbage
        // collection. onStart sets a fresh bitmap when the screen returns.
        BitmapUtil.RecycleImageView(homeBanner);
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad created in loadNativeChart.
        if (nativeAdFacebook != null) {
            nativeAdFacebook.destroy();
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows a toast
     * when the system says a rationale is due, or else opens the permission dialog with
     * EXTERNAL_STORAGE_REQ_CODE. It returns false in both cases, so callers skip their action.
     */
    public boolean requestPermission() {
        boolean isGranted = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Please give me the permission", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            }
            isGranted = false;
        }
        return isGranted;
    }
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                // An empty result array, as when the request is interrupted, counts as a denial,
                // and any denial closes the home screen.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }


    //加载原生广告
    private void loadNativeChart() {

        // Requests the ad for the home placement. On error the layout is hidden with INVISIBLE,
        // not GONE, so it keeps its space.
        nativeAdFacebook = new NativeAd(this, SysConfig.facebook_nativead_home_id);
        nativeAdFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rendering uses the ad passed to the callback; the field only gates whether
                // rendering happens.
                if (nativeAdFacebook != null) {
                    HomeActivity.this.onAdLoad((NativeAd)ad);
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                nativeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        // A failure to start the load is printed and leaves the layout unchanged.
        try {
            nativeAdFacebook.loadAd();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Makes the layout visible and fills the title, body, call-to-action and media from the loaded
     * ad, with a shimmer animation on the call-to-action.
     */
    public void onAdLoad(NativeAd nativeAd) {
        nativeLayout.setVisibility(View.VISIBLE);
        TextView nativeAdTitle = (TextView) nativeLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) nativeLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = (TextView) nativeLayout.findViewById(R.id.native_ad_body);
        ShimmerButton nativeAdCallToAction = (ShimmerButton) nativeLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdMedia.setNativeAd(nativeAd);

        Shimmer shimmer = new Shimmer();
        shimmer.start(nativeAdCallToAction);

        // Each call adds another AdChoicesView to the container.
        LinearLayout adChoicesContainer=(LinearLayout)findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView=new AdChoicesView(this,nativeAd,true);
        adChoicesContainer.addView(adChoicesView);

        // Only the title and call-to-action are registered as clickable, with the whole native
        // layout as the ad's container view.
        List<View> clickableViews=new ArrayList<View>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeLayout, clickableViews);
    }

    /**
     * Back presses return false whether they show the hint or finish the activity. Other keys go
     * to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean handled = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                sum++;
                if(sum==1){
                    Toast.makeText(this,R.string.back_home_first, Toast.LENGTH_SHORT).show();
                }else {
                    finish();
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
