/*
 * Runs the settings screen: onCreate gives each row its own click action, such as opening a social
 * profile, showing a rating dialog, composing an email, opening the privacy page in
 * WebViewActivity, or toggling the hashtag option. The hashtag choice is stored as y or n through
 * PreferenceUtils under the SysConfig preference and key names, and the button's selected state
 * mirrors it. onCreate also shows the app's version name and applies the application's default
 * typeface to the labels. Back opens InsquareActivity and finishes this screen.
 */
package mobi.alriro.quicksquarenew.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import mobi.alriro.common.activity.WebViewActivity;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.rate.pop.AppRate;
import mobi.alriro.quicksquarenew.InsquareActivity;
import mobi.alriro.quicksquarenew.R;
import mobi.alriro.quicksquarenew.share.OtherAppPackages;

public class SetingActivity extends BaseActivity {

    private TextView versionText;
    private View btnHashtag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting);

        findViewById(R.id.seting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.follow_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the profile app's package is installed, the VIEW intent is pinned to that
                // app. If starting it throws, the same link is opened without a package so any
                // handler can take it. When the app is absent, the unpinned intent is used
                // directly.
                boolean isInstall=OtherApp.isInstalled(SetingActivity.this, OtherAppPackages.instagramPackage);
                if(isInstall){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/sample_account"));
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                    }catch (Exception e){
                        Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(likeIng);
                    }
                }else{
                    Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(likeIng);
                }
            }
        });
        findViewById(R.id.follow_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the row above, using the second profile link and the package
                // from OtherAppPackages.facebookPackage for the install check.
                boolean isInstall= OtherApp.isInstalled(SetingActivity.this, OtherAppPackages.facebookPackage);
                if(isInstall){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.facebook.com/sample.page"));
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    }catch (Exception e){
                        Uri uri = Uri.parse("https://www.facebook.com/sample.page");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(likeIng);
                    }
                }else{
                    Uri uri = Uri.parse("https://www.facebook.com/sample.page");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(likeIng);
                }
            }
        });

        findViewById(R.id.rate_5_stars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AppRate is built on each click and given the localized title, message and
                // button texts before it is shown.
                AppRate rate=new AppRate(SetingActivity.this);
                rate.setMessage(getString(R.string.rate_msg));
                rate.setBtOkText(getString(R.string.rate_ok));
                rate.setBtCandelText(getString(R.string.rate_dismiss));
                rate.setTitle(getString(R.string.rate_title));
                rate.showRate();
            }
        });


        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMailFeedback(SetingActivity.this);
            }
        });
        findViewById(R.id.iocalization).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMailIocalization();
            }
        });
        findViewById(R.id.legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SetingActivity.this,WebViewActivity.class);
                intent.putExtra("web_url", "https://www.privacy-site.example/privacypolicy.html");
                intent.putExtra("title_name", getString(R.string.privacy_polic));
                startActivity(intent);
            }
        });


        btnHashtag=findViewById(R.id.btn_hashtag);
        btnHashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored value. Null, meaning never set, or y becomes n and deselects
                // the button; any other value becomes y and selects it.
                String sv=PreferenceUtils.getString(SetingActivity.this,SysConfig.SYSCONFIG_TAG,SysConfig.HASHTAG_TAG);
                if (sv==null||"y".equals(sv)){
                    PreferenceUtils.putString(SetingActivity.this,SysConfig.SYSCONFIG_TAG,SysConfig.HASHTAG_TAG,"n");
                    btnHashtag.setSelected(false);
                }else{
                    PreferenceUtils.putString(SetingActivity.this, SysConfig.SYSCONFIG_TAG, SysConfig.HASHTAG_TAG, "y");
                    btnHashtag.setSelected(true);
                }
            }
        });

        versionText= (TextView) findViewById(R.id.version_text);
        versionText.setTypeface(FotoCollageApplication.defaultTypeface);
        versionText.setText(getVersion());

        TextView[] textViews=new TextView[]{
                (TextView)findViewById(R.id.seting_follow),
                (TextView)findViewById(R.id.seting_facebook),
                (TextView)findViewById(R.id.feedback_text),
                (TextView)findViewById(R.id.iocalization_text),
                (TextView)findViewById(R.id.legal_text),
                (TextView)findViewById(R.id.seting_rate),
                (TextView)findViewById(R.id.seting_version),
                (TextView)findViewById(R.id.hashtag_text)

        };
        // Applies the application's shared typeface to all eight labels; the version text received
        // it above.
        for (TextView v:textViews){
            v.setTypeface(FotoCollageApplication.defaultTypeface);
        }
        // A missing value is written as y on first open, so the option starts on and later reads
        // find y rather than null.
        String sv=PreferenceUtils.getString(SetingActivity.this,SysConfig.SYSCONFIG_TAG,SysConfig.HASHTAG_TAG);
        if (sv==null||"y".equals(sv)){
            PreferenceUtils.putString(SetingActivity.this,SysConfig.SYSCONFIG_TAG,SysConfig.HASHTAG_TAG,"y");
            btnHashtag.setSelected(true);
        }else{
            btnHashtag.setSelected(false);
        }

        loadAdmobNormalAd();
    }



    // The home finished itself when it opened settings: back brings it again.
    @Override
    public void onBackPressed() {
        // InsquareActivity is started before finish, so the app never drops to an empty task when
        // this screen closes.
        startActivity(new Intent(this, InsquareActivity.class));
        finish();
    }

    /**
     * Returns the package's versionName, or an empty string if the lookup throws
     * NameNotFoundException.
     */
    private String getVersion(){
        String version="";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),0);
            // 当前应用的版本名称

            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Static, so other screens can offer feedback mail from their own Activity. It sends
     * ACTION_SEND_MULTIPLE with the message/rfc822 type, the feedback address and an empty CC
     * list, wrapped in a chooser so the user picks the mail app. Any Throwable, including a failed
     * start, is only printed.
     */
    public static void toMailFeedback(Activity activity) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"feedback@mail.example"};
            String[] ccs = new String[0];
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
            intent.putExtra(android.content.Intent.EXTRA_CC, ccs);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Feedback to InSquare");
            intent.setType("message/rfc822");
            intent = Intent.createChooser(intent, "Choose Email Client");
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Any failure, such as no app for ACTION_SEND_MULTIPLE, is caught and printed.
     */
    private void toMailIocalization(){
        // Same mail setup as toMailFeedback, but with the translation address and a prefilled body
        // naming en_US, and it starts from this activity.
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"translate@mail.example"};
            String[] ccs = new String[0];
            String text="I would like to help you translate the Square Quick. Please contact me. Language:en_US\n";
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
            intent.putExtra(android.content.Intent.EXTRA_CC, ccs);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Iocalization");
            intent.setType("message/rfc822");
            intent = Intent.createChooser(intent, "Choose Email Client");
            startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Called last in onCreate; its body is empty in this class.
     */
    protected void loadAdmobNormalAd(){
    }
}
