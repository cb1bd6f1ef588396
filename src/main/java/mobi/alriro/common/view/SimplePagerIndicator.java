/*
 * Rebuilds its dots when the page count is set and marks one by its selected state.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mobi.alriro.quicksquarenew.R;

/**
 * A row of dots, one per page; the dot of the selected page is marked.
 */
public class SimplePagerIndicator extends LinearLayout {

    public SimplePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        removeAllViews();
        int dot = getResources().getDimensionPixelSize(R.dimen.indicatorDot);
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.indicator_dot);
            LayoutParams params = new LayoutParams(dot, dot);
            // Half a dot of margin on each side puts dots one dot apart; with an 8 px dot, centres
            // are 16 px apart.
            params.setMargins(dot / 2, 0, dot / 2, 0);
            addView(view, params);
        }
        setSelectionIndex(0);
    }

    public void setSelectionIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the dots leaves none marked.
            getChildAt(i).setSelected(i == index);
        }
    }
}
