/*
 * Builds a fragment per Uri on demand; the pager asks getItem for a page's fragment and getCount
 * for how many pages there are.
 */
package mobi.alriro.common.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per picture Uri, each showing its picture whole.
 */
public class SharePagerAdapter extends FragmentPagerAdapter {

    private final List<Uri> uris;

    public SharePagerAdapter(FragmentManager fm, List<Uri> uris) {
        super(fm);
        this.uris = uris;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // The Uri travels in the fragment's arguments, which the fragment manager keeps when it
        // recreates the fragment.
        args.putParcelable("uri", uris.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    /**
     * Public, static and with the default constructor so the fragment manager can recreate it.
     */
    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide with this fragment ties the load to the fragment's lifecycle.
            Glide.with(this).load((Uri) getArguments().getParcelable("uri")).into(imageView);
            return imageView;
        }
    }
}
