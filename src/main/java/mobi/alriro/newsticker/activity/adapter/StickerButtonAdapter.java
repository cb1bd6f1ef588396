/*
 * The four buttons come from a fixed array, so their positions are fixed: 0 history, 1 online, 2
 * new, 3 pro. Taps are reported with their position; the owner shows the matching page and calls
 * setChoosenum to move the highlight.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import mobi.alriro.newsticker.R;

/**
 * The sticker picker's bottom row: history, online and new (its pages), then the pro entry with
 * its badge.
 */
public class StickerButtonAdapter extends RecyclerView.Adapter<StickerButtonAdapter.Holder> {
    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }

    /**
     * The order here sets each button's position, and getItemCount follows the array's length.
     */
    private static final int[] NAMES = {R.string.sticker_history, R.string.sticker_online, R.string.sticker_new, R.string.pro_short};
    private final Context context;
    private OnItemClickListener listener;
    /**
     * 0 at the start, so history is highlighted until setChoosenum is called.
     */
    private int choosenum;

    public StickerButtonAdapter(Context context) {
        this.context = context;
        // Copies the saved pro-badge flag into the shared AppUtils field each time an adapter is
        // built. With nothing saved the flag is true and the badge shows.
        AppUtils.showStickerPro = (Boolean) PreferenceUtils.get(context, "Show_Pro", "ShowStickerPro", true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Highlights the button of the page shown.
    public void setChoosenum(int choosenum) {
        this.choosenum = choosenum;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sticker_button, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(NAMES[position]);
        // Pink for the chosen button, grey for the rest.
        holder.name.setTextColor(position == choosenum ? 0xFFF22D5B : 0xFF757575);
        holder.badge.setVisibility(position == 3 && AppUtils.showStickerPro ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, since a listener set
                // at bind time can outlive that bind.
                listener.itemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View badge;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.button_name);
            badge = view.findViewById(R.id.button_badge);
        }
    }
}
