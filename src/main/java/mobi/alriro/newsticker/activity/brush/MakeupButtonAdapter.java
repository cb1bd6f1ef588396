/*
 * Draws four fixed text buttons built in code rather than inflated. A tap highlights its button
 * here and then tells the listener; the owner calls updateSelection to keep the highlight in step
 * with the editor.
 */
package mobi.alriro.newsticker.activity.brush;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.newsticker.R;

/**
 * The brush sticker editor's tools: alpha, erase, restore and straighten. The chosen tool is
 * highlighted while a sticker is selected.
 */
public class MakeupButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void itemClick(View v, int pos);
    }

    /**
     * Positions: 0 alpha, 1 erase, 2 restore, 3 straighten.
     */
    private static final int[] NAMES = {R.string.pattern_alpha, R.string.tool_erase, R.string.tool_restore, R.string.tool_straighten};
    private final Context context;
    private OnItemClickListener listener;
    private boolean selected;
    private int choosen;

    public MakeupButtonAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: updateSelection(true, 1) makes erase pink, and updateSelection(false, 1) turns
     * every button white again.
     */
    public void updateSelection(boolean selected, int pos) {
        this.selected = selected;
        choosen = pos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // 88 dp wide and as tall as the row, with the text centred in the app's typeface.
        name.setLayoutParams(new RecyclerView.LayoutParams(AppUtils.dpToPxWithContext(context, 88), ViewGroup.LayoutParams.MATCH_PARENT));
        name.setGravity(Gravity.CENTER);
        name.setTypeface(AppUtils.primaryTypeface);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(NAMES[position]);
        name.setTextColor(selected && position == choosen ? 0xFFF22D5B : 0xFFFFFFFF);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The highlight moves before the listener runs, so the listener sees the new
                // choice and can still undo it with updateSelection.
                updateSelection(true, pos);
                listener.itemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }
}
