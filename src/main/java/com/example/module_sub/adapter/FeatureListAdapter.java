/*
 * Shows each string resource id as a row of text that starts with a check mark and has 12 dp of
 * padding on every side. Rows are plain TextViews built in code, reused when the list hands one
 * back.
 */
package com.example.module_sub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The pro features as a list of texts, given as string resource ids.
 */
public class FeatureListAdapter extends BaseAdapter {
    private final List<Integer> textIds;
    private final Context context;

    public FeatureListAdapter(List<Integer> textIds, Context context) {
        this.textIds = textIds;
        this.context = context;
    }

    @Override
    public int getCount() {
        return textIds.size();
    }

    @Override
    public Object getItem(int position) {
        return textIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because getView only ever returns TextViews.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels; at density 2.0 the padding is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFF212121);
        view.setTextSize(16);
        view.setText("\u2713  " + context.getString(textIds.get(position)));
        return view;
    }
}
