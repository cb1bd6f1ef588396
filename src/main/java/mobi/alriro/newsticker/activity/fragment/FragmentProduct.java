/*
 * Builds one sticker page. setPack supplies the pack, its page index and two callbacks; then
 * onCreateView fills a grid from getStickers and wires the lock cover. Taps go through
 * StickerAdapter.toggle, which flips this page's flag array in StickerForNew.getClickFlag() and
 * keeps StickerActivity.nameList and resMap in step before calling onPicked. A subclass overrides
 * getStickers, getFlagIndex and onPicked to show other stickers against another flag array and to
 * report changes elsewhere. setPack must run before the view is created, since getStickers and the
 * cover both read bean.
 */
package mobi.alriro.newsticker.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import common.app.lib.base.store.pay.StickerConfig;
import midatix.github.com.base_libs.activity.ActivityState;
import midatix.github.com.base_libs.activity.BannerLayoutActivity;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.sticker.StickerDefaults;
import midatix.github.com.base_libs.sticker.StickerRes;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.StickerActivity;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.listener.StickerListeners;

/**
 * One pack's page in the picker: its stickers (1.png to <number>.png in the pack's folder) in a
 * grid, each tap adding one to the selection (StickerActivity.nameList/resMap) or taking it out
 * again; the flags are StickerForNew.getClickFlag() at the page's index. While the pack can't be
 * used a cover hides them: Get opens the pack's sheet, Buy pays instead of watching ads.
 */
public class FragmentProduct extends Fragment {
    /**
     * Null until setPack runs. A subclass that never calls it keeps it null, so onCreateView skips
     * the cover buttons and hideLock leaves the cover hidden.
     */
    private NewBannerBean bean;
    private int index;
    private StickerListeners.OnItemClickListener onClick;
    private StickerListeners.AdClickListener adClick;
    private View cover;

    public void setPack(NewBannerBean bean, int index, StickerListeners.OnItemClickListener onClick, StickerListeners.AdClickListener adClick) {
        this.bean = bean;
        this.index = index;
        this.onClick = onClick;
        this.adClick = adClick;
    }

    protected List<StickerRes> getStickers() {
        // Local packs use a relative path under sticker/ named by the icon; downloaded ones use
        // the pack folder that DownloadManager gives for the group and icon.
        String dir = bean.isLocal() ? "sticker/" + bean.getIcon() : DownloadManager.getPackDir(bean.getGroup(), bean.getIcon()).getPath();
        List<StickerRes> list = new ArrayList<>();
        // Files are numbered from 1: a pack with number 3 yields dir/1.png, dir/2.png and
        // dir/3.png, and number 0 gives an empty grid.
        for (int i = 1; i <= bean.getNumber(); i++) {
            list.add(new StickerRes(dir + "/" + i + ".png", null));
        }
        return list;
    }

    /**
     * Chooses which array of StickerForNew.getClickFlag() holds this page's flags; that array
     * needs at least one entry per sticker, because bind and toggle index it by grid position.
     */
    protected int getFlagIndex() {
        return index;
    }

    // A sticker went in or out of the selection.
    protected void onPicked() {
        onClick.OnClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_page, container, false);
        RecyclerView grid = view.findViewById(R.id.sticker_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), StickerDefaults.gridColumns));
        grid.setAdapter(new StickerAdapter(getStickers()));
        cover = view.findViewById(R.id.sticker_cover);
        if (bean != null) {
            view.findViewById(R.id.cover_get).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSheet(getActivity(), bean);
                }
            });
            View pay = view.findViewById(R.id.cover_pay);
            // The Buy button is hidden for free packs, while Get stays visible for every pack.
            pay.setVisibility(BannerHelper.isFree(bean) ? View.GONE : View.VISIBLE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adClick.ClickByAd(StickerConfig.purchaseSku);
                }
            });
        }
        // Sets the cover from the pack's current state each time the view is built. Later calls
        // work only once the view exists, because cover is assigned here.
        hideLock();
        return view;
    }

    // The cover stays only while the pack is pro only, locked behind an ad or not downloaded.
    public void hideLock() {
        boolean locked = bean != null && (BannerHelper.isProOnly(bean) || BannerHelper.isLocked(bean) || BannerHelper.needsDownload(bean));
        cover.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    // The pack's sheet, where it is downloaded, unlocked or bought.
    public static void openSheet(Activity activity, NewBannerBean bean) {
        ActivityState.returnFromShop = true;
        // The pack travels whole as the extra list, and its group travels separately as typeEnum.
        activity.startActivity(new Intent(activity, BannerLayoutActivity.class).putExtra("list", bean).putExtra("typeEnum", bean.getGroup()));
    }

    class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<StickerRes> stickers;

        StickerAdapter(List<StickerRes> stickers) {
            this.stickers = stickers;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            StickerRes res = stickers.get(position);
            // A sticker that already carries a bitmap, like the history page's date sticker, is
            // shown as is; the others load from their path through Glide.
            if (res.getBitmap() != null) {
                view.setImageBitmap(res.getBitmap());
            } else {
                Glide.with(view).load(res.getPath()).into(view);
            }
            // Selection is redrawn from the flag array on each bind, so a recycled cell never
            // keeps another sticker's selected state.
            view.setSelected(StickerForNew.getClickFlag().get(getFlagIndex())[position]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time rather than the bound one, since the
                    // cell may have moved after binding.
                    toggle(holder.getAdapterPosition());
                }
            });
        }

        private void toggle(int position) {
            boolean[] flags = StickerForNew.getClickFlag().get(getFlagIndex());
            StickerRes res = stickers.get(position);
            // The flipped flag decides the branch. A sticker now on is appended to nameList and
            // registered in resMap under its name, and one now off is removed from both, so the
            // two stay in step.
            flags[position] = !flags[position];
            if (flags[position]) {
                StickerActivity.nameList.add(res.getName());
                StickerActivity.resMap.put(res.getName(), res);
            } else {
                StickerActivity.nameList.remove(res.getName());
                StickerActivity.resMap.remove(res.getName());
            }
            // Rebinds only this cell so setSelected picks up the new flag; then the owner hears of
            // the change.
            notifyItemChanged(position);
            onPicked();
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }
    }
}
