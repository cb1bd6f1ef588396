/*
 * Builds a strip of text tabs, one per pack, inside a scroll view that takes the width left beside
 * the sort entry declared in the layout. The pager and the tabs keep each other in step: tapping a
 * tab sets the pager's page, and a page change recolours the tabs and scrolls the current one into
 * view. setViewPager must come before updateTabs, which reads the pager.
 */
package midatix.github.com.base_libs.newsticker_view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import midatix.github.com.base_libs.item.BannerItem;
import midatix.github.com.base_libs.item.BaseBannerItem;

/**
 * The pack tabs over a pager, one per pack, named after it. The view declared inside it in the
 * layout is the sort entry, shown while the sort flag is on.
 */
public class SlidingTabLayout extends LinearLayout {
    public interface TabLayoutClick {
        void startSort();
    }

    private final HorizontalScrollView scroll;
    private final LinearLayout tabs;
    private View sortEntry;
    private ViewPager pager;
    private TabLayoutClick click;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        scroll.addView(tabs);
        // Index 0 with weight 1 puts the scroll ahead of the children inflated from the layout and
        // lets it take the width they leave.
        addView(scroll, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scroll is child 0, so the first child declared in the layout is child 1; the layout
        // must declare at least one child.
        sortEntry = getChildAt(1);
        sortEntry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener has to be set through setTabLayoutClick before the entry is tapped.
                click.startSort();
            }
        });
    }

    public void setTabLayoutClick(TabLayoutClick click) {
        this.click = click;
    }

    public void setSortFlag(boolean sort) {
        sortEntry.setVisibility(sort ? VISIBLE : GONE);
    }

    public void setViewPager(Context context, ViewPager pager, List<BaseBannerItem> banners) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        updateTabs(banners);
    }

    // One tab per pack, in the list's order; the pager's page stays the current tab.
    public void updateTabs(List<BaseBannerItem> banners) {
        tabs.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            TextView tab = new TextView(getContext());
            // Every entry must be a BannerItem; the tab text is its bean's item name.
            tab.setText(((BannerItem) banners.get(i)).getBean().getItemName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(32, 0, 32, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setCurrentTab(pager.getCurrentItem());
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? 0xFFF22D5B : 0xFF757575);
            // Example: index 2 of four tabs marks tab 2 and scrolls so its left edge is at the
            // strip's left; an index outside the tabs leaves every tab unmarked and grey.
            if (i == index) {
                scroll.smoothScrollTo(tab.getLeft(), 0);
            }
        }
    }
}
