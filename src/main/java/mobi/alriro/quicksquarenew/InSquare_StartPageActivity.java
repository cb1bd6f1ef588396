/*
 * Splash screen: it shows the start logo, sets a stored preference flag to true if it is still
 * false, and after 2.5 seconds opens the home screen and finishes itself. When the launch only
 * brings an existing task to the front, it closes at once instead.
 */
package mobi.alriro.quicksquarenew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;

import com.bumptech.glide.Glide;

public class InSquare_StartPageActivity extends BaseActivity {

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page_insquare);
        Intent calledIntent = getIntent();
        // A brought-to-front launch means the task already exists; finishing here keeps a second
        // splash and a second home screen from being pushed.
        if((calledIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        boolean mergePattern = (boolean) PreferenceUtils.get(AppUtils.applicationContext,PreferenceUtils.prefFileName,PreferenceUtils.prefKey,false);
        // The flag is written only while it still reads false, so later launches skip the write.
        if(!mergePattern){
            PreferenceUtils.put(AppUtils.applicationContext,PreferenceUtils.prefFileName,PreferenceUtils.prefKey,true);
        }
        ImageView img_logo=(ImageView)findViewById(R.id.start_icon);
        Glide.with(this).load(R.drawable.start_logo).into(img_logo);
        // Nothing removes this callback, so it fires 2500 ms after onCreate even if this screen
        // has been left in the meantime.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(InSquare_StartPageActivity.this, InsquareActivity.class);
                startActivity(i);
                InSquare_StartPageActivity.this.finish();
            }

        }, 2500);
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setTransparentStatusBar(this, true, true);
    }
}
