package com.example.module_sub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.module_sub.R;

/**
 * The slides' page indicator: one dot per slide in a row, the selected one marked.
 */
public class ButtonSubView extends LinearLayout {

    public ButtonSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    // One dot per slide, each in a cell size10 wide; the first is selected.
    public void setShowSize(int size) {
        removeAllViews();
        int dot = getResources().getDimensionPixelSize(R.dimen.size3) * 2;
        int margin = (getResources().getDimensionPixelSize(R.dimen.size10) - dot) / 2;
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.sub_dot);
            LayoutParams params = new LayoutParams(dot, dot);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
        }
        setPageSelected(0);
    }

    public void setPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
