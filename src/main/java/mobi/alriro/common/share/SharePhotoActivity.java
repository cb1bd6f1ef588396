/*
 * Full-screen pager over the image URIs passed in the launching intent. SharePagerAdapter builds
 * one page per URI. When there is more than one image, SimplePagerIndicator is sized to the image
 * count and follows the selected page.
 */
package mobi.alriro.common.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;

import mobi.alriro.quicksquarenew.R;

import java.util.List;

import mobi.alriro.common.view.SharePagerAdapter;
import mobi.alriro.common.view.SimplePagerIndicator;

public class SharePhotoActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate before initView, because initView needs it for the adapter
     * and its size.
     */
    private List<Uri> imageUris;
    private ViewPager viewPager;

    private void initView() {

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        pagerIndicator = findViewById(R.id.pagerIndicator);
        viewPager.setAdapter(new SharePagerAdapter(getSupportFragmentManager(), imageUris));
        // With a single image the indicator is never sized and no page listener is attached.
        if(imageUris.size()>1){
            pagerIndicator.setSize(imageUris.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator's highlighted dot on the page the user has swiped to.
                    pagerIndicator.setSelectionIndex(position);
                }
            });
        }
    }

    private SimplePagerIndicator pagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);

        // On screens with a notch, the top bar is pushed down by the status bar height so its
        // buttons stay clear of the cutout.
        if(NotchUtils.hasNotch(this)){
            findViewById(R.id.topBar).setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
        }


        Intent intent=getIntent();
        // The sender must supply the list as a Parcelable ArrayList under "extra_uri_list".
        imageUris = intent.getParcelableArrayListExtra("extra_uri_list");
        initView();
    }

}
