/*
 * Shows the packs of the stored online.json as a text list and opens a pack's sheet on tap.
 * showList reparses the file, merges its packs into StickerManager.banners and rebuilds the rows.
 * refreshData asks StickerManager to fetch the file again and calls showList once it arrives.
 * packs and the adapter rows are filled in the same order, so a row's position is its pack's
 * index. showList and showNoNetwork use views set in onCreateView, so neither may run before it.
 */
package mobi.alriro.newsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.sticker.StickerTabType;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.fragment.FragmentProduct;
import mobi.alriro.newsticker.sticker.StickerManager;

/**
 * The picker's online tab: the packs of the content server's online list, as last fetched into
 * the online folder; a tap opens the pack's sheet.
 */
public class OnlineFragment extends Fragment {
    public StickerSelectListener listener;
    private StickerTabType type;
    private int position;
    private List<NewBannerBean> packs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View noNetwork;

    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    public void setType(StickerTabType type, int position) {
        this.type = type;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online, container, false);
        noNetwork = view.findViewById(R.id.online_nonetwork);
        ListView list = view.findViewById(R.id.online_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentProduct.openSheet(getActivity(), packs.get(position));
            }
        });
        // Shows whatever was last fetched straight away, without waiting for a new download.
        showList();
        return view;
    }

    // Fetches the online list again and shows it.
    public void refreshData() {
        StickerManager.fetchOnline(getContext(), new Runnable() {
            @Override
            public void run() {
                showList();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared DownloadManager instance that fetchOnline registers its listener on.
        DownloadManager.getInstance(getContext()).release();
    }

    public void showNoNetwork() {
        noNetwork.setVisibility(View.VISIBLE);
    }

    private void showList() {
        String json = StringUtils.readFile(new File(DownloadManager.getOnlineDir(), "online.json").getPath());
        List<NewBannerBean> online = AppUtils.parseJson(json, new TypeToken<List<NewBannerBean>>() {
        }.getType());
        // When the file does not parse to a list, the previous rows and any no-network notice stay
        // as they were.
        if (online == null) {
            return;
        }
        // Merges before replacing packs, so the shared pack list also holds these packs.
        StickerManager.addOnline(json);
        packs = online;
        adapter.clear();
        for (NewBannerBean bean : packs) {
            // Each row reads the name, a dot, then the sticker count and its label; a pack with 12
            // stickers shows its name followed by 12 and the label.
            adapter.add(bean.getItemName() + "  ·  " + bean.getNumber() + " " + getString(R.string.bottom_5sticker));
        }
        // A list that parsed hides any no-network notice shown earlier.
        noNetwork.setVisibility(View.GONE);
    }
}
