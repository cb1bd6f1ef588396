/*
 * Binds feature pictures and labels to item_pro rows, loading each picture with Glide from the
 * asset base path plus its file name. The count is Integer.MAX_VALUE and each position maps onto
 * the lists by its remainder, so the rows cycle through the features. labels needs at least as
 * many entries as images, and images must not be empty.
 */
package com.example.module_sub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_sub.R;

import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * The pro features: an image from the assets with its label, repeated without end so the list can
 * keep scrolling.
 */
public class ProAdapter extends RecyclerView.Adapter<ProAdapter.Holder> {
    private final Context context;
    private final List<String> images;
    private final String[] labels;

    public ProAdapter(Context context, List<String> images, String[] labels) {
        this.context = context;
        this.images = images;
        this.labels = labels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_pro, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With 4 images, position 9 gives 9 % 4 = 1, so it shows image 1 and label 1. An empty
        // images list would make this a division by zero.
        int index = position % images.size();
        Glide.with(context).load(AppUtils.assetBasePath + images.get(index)).into(holder.image);
        holder.label.setText(labels[index]);
    }

    @Override
    public int getItemCount() {
        // Leaves the list no practical end, so an automatic scroll can keep going through the
        // cycling rows.
        return Integer.MAX_VALUE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.pro_image);
            label = view.findViewById(R.id.pro_label);
        }
    }
}
