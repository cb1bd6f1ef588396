package mobi.alriro.common.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ads.BaseActivity;

import module.core.res.LayoutIds;
import module.core.res.ViewIds;

import java.util.List;

import mobi.alriro.common.view.SharePagerAdapter;
import mobi.alriro.common.view.SimplePagerIndicator;

/**
 * Pages through the images passed as a Uri list under "extra_uri_list"; the back button closes the
 * activity.
 */
public class SharePhotoActivity extends BaseActivity {

    private List<Uri> imageUris;
    private ViewPager viewPager;

    private void initView() {

        findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(ViewIds.viewPager);
        pagerIndicator = findViewById(ViewIds.pagerIndicator);
        // With this behaviour only the visible page's fragment reaches RESUMED, and the other
        // pages stop at STARTED.
        viewPager.setAdapter(new SharePagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, imageUris));
        // The indicator is sized and linked to page changes only when there is more than one
        // image.
        if(imageUris.size()>1){
            pagerIndicator.setSize(imageUris.size());
            viewPager.c(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void b(int state) {

                }

                @Override
                public void c(int position) {
                    pagerIndicator.setSelectionIndex(position);
                }
            });
        }
    }

    private SimplePagerIndicator pagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySharePhoto);

        // On notched screens the top bar is padded down by the status bar height.
        if(NotchUtils.hasNotch(this)){
            findViewById(ViewIds.topBar).setPadding(0,ViewUtils.getStatusBarHeight(this),0,0);
        }


        Intent intent=getIntent();
        // initView reads imageUris, so this must run before it.
        imageUris = intent.getParcelableArrayListExtra("extra_uri_list");
        initView();
    }

}
