/*
 * Binds a list of NewBannerBean owned by the caller to inflated rows and reports each delete tap
 * with the row's position and bean. Removing the item and refreshing the rows are left to the
 * listener's owner.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.quicksquarenew.R;

/**
 * The sort screen's rows: each pack's name and a delete button; the first row, pinned, has none.
 */
public class BannerSortAdapter extends RecyclerView.Adapter<BannerSortAdapter.Holder> {
    public interface OnDeleteListener {
        void clickDelete(int position, NewBannerBean bean);
    }

    private final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes show up after a notify call.
     */
    private final List<NewBannerBean> list;
    private OnDeleteListener listener;

    public BannerSortAdapter(Context context, List<NewBannerBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_banner_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(list.get(position).getItemName());
        // INVISIBLE rather than GONE keeps the button's space, so the first row's name lines up
        // with the names below it.
        holder.delete.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the tap happens, not captured at bind time, so the position and bean
                // stay right after rows above were removed.
                int at = holder.getAdapterPosition();
                listener.clickDelete(at, list.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.sort_name);
            delete = view.findViewById(R.id.sort_delete);
        }
    }
}
