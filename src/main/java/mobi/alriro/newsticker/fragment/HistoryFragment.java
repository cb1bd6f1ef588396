/*
 * Reuses FragmentProduct's grid and toggle logic but feeds it a different sticker list, flag array
 * and change callback. The list starts with the date sticker that
 * StickerActivity.create_datesticker builds. It continues with the names stored comma-separated
 * under sticker/history, which addHistory maintains. Picks are reported to the
 * StickerSelectListener given to setListener, so that listener must be set before any tap.
 */
package mobi.alriro.newsticker.fragment;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.sticker.StickerRes;
import midatix.github.com.base_libs.sticker.StickerTabType;
import mobi.alriro.newsticker.activity.StickerActivity;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.activity.fragment.FragmentProduct;

/**
 * The picker's history tab: today's date sticker, then the stickers handed off before, the
 * latest first. Its flags are the extra array of StickerForNew.getClickFlag().
 */
public class HistoryFragment extends FragmentProduct {
    public StickerSelectListener listener;
    private StickerTabType type;
    private int position;

    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    public void setType(StickerTabType type, int position) {
        this.type = type;
        this.position = position;
    }

    // Puts the names first in the history, each once, keeping at most 60.
    public static void addHistory(Context context, List<String> names) {
        // New names lead in their given order, followed by the stored ones not among them. With
        // names c,a and stored a,b the result is c,a,b.
        List<String> list = new ArrayList<>(names);
        for (String name : ((String) PreferenceUtils.get(context, "sticker", "history", "")).split(",")) {
            // Splitting an empty stored value yields one empty string, which this check skips.
            if (!name.isEmpty() && !list.contains(name)) {
                list.add(name);
            }
        }
        PreferenceUtils.put(context, "sticker", "history", TextUtils.join(",", list.subList(0, Math.min(60, list.size()))));
    }

    @Override
    protected List<StickerRes> getStickers() {
        StickerActivity.create_datesticker();
        List<StickerRes> list = new ArrayList<>();
        list.add(new StickerRes(StickerActivity.whitchday, StickerActivity.DateBitmap));
        for (String name : ((String) PreferenceUtils.get(getContext(), "sticker", "history", "")).split(",")) {
            if (!name.isEmpty()) {
                list.add(new StickerRes(name, null));
            }
        }
        return list;
    }

    @Override
    protected int getFlagIndex() {
        // The last array of the flag list belongs to this tab. Its slot 0 is the date sticker, so
        // the stored names start at slot 1.
        return StickerForNew.getClickFlag().size() - 1;
    }

    @Override
    protected void onPicked() {
        listener.showSize();
    }
}
