/*
 * Shows a pack's pictures as full-width rows 160 dp tall on the pack's colour, saved pictures
 * first, then online ones. A position below savedList's size reads savedList; past it, the
 * position reads onlineList, whose name is appended to the server URL from DownloadManager. Glide
 * loads each row. The first time a given source loads, the listener hears how many distinct
 * sources have loaded so far and the total. release drops the listener so later loads report to no
 * one.
 */
package midatix.github.com.base_libs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import midatix.github.com.base_libs.download.DownloadManager;

/**
 * A pack's sample pictures on the pack's colour: the saved ones from their paths, then the
 * online ones from the content server. Each one loaded is reported with the count so far.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {
    private final Context context;
    private final List<String> savedList;
    private final List<String> onlineList;
    private final int color;
    /**
     * Keyed by source rather than position, so a row that loads again after scrolling is not
     * counted twice; two rows with the same source count once.
     */
    private final Set<String> loaded = new HashSet<>();
    private ItemDownloadListener listener;

    public interface ItemDownloadListener {
        void onItemDownload(int loaded, int size);
    }

    public BannerAdapter(Context context, List<String> savedList, List<String> onlineList, String color) {
        this.context = context;
        this.savedList = savedList;
        this.onlineList = onlineList;
        // An empty or null colour gives light gray. Otherwise parseColor needs a form such as
        // "#RRGGBB" and throws IllegalArgumentException on anything it can't read.
        this.color = TextUtils.isEmpty(color) ? Color.LTGRAY : Color.parseColor(color);
    }

    public void setOnItemDownloadListener(ItemDownloadListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    @Override
    public int getItemCount() {
        return savedList.size() + onlineList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * context.getResources().getDisplayMetrics().density)));
        image.setBackgroundColor(color);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With 3 saved and 5 online pictures, position 4 loads the server URL followed by
        // onlineList item 1.
        final String source = position < savedList.size() ? savedList.get(position)
                : DownloadManager.getServerUrl(context) + onlineList.get(position - savedList.size());
        Glide.with(holder.itemView).load(source).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Failed loads are not counted, so the reported count can stay below the total.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Set.add returns false for a source already loaded, so each source reports once;
                // the third new picture of 8 reports (3, 8).
                if (loaded.add(source) && listener != null) {
                    listener.onItemDownload(loaded.size(), getItemCount());
                }
                // Returning false lets Glide still put the drawable into the view.
                return false;
            }
        }).into((ImageView) holder.itemView);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView image) {
            super(image);
        }
    }
}
