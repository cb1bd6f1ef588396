/*
 * Lists the downloaded sticker or brush packs, chosen by the "type" extra, and lets the user
 * reorder them by long-press drag or remove them. The first row is pinned. Edits change only the
 * in-memory reList and deleteList until the enter button is pressed. It then deletes the removed
 * packs' files and merges the new order into the sort file. Finally it sets
 * ActivityState.needRefresh and bannersChanged, so StickerForNew reloads its tabs in onResume.
 */
package mobi.alriro.newsticker.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.screen.NotchUtils;
import midatix.github.com.base_libs.activity.ActivityState;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.activity.BrushBannerHelper;
import midatix.github.com.base_libs.banner.BannerHelper;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.item.BannerItem;

import tools.log.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mobi.alriro.module_bgview.newbgview.BannerSortAdapter;
import mobi.alriro.newsticker.R;

public class StickerSortActivity extends BaseActivity {
    private RecyclerView myrec;
    private String type;
    private BannerSortAdapter adapter;
    private List<NewBannerBean> reList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_sort);
        if (NotchUtils.hasNotch(this)) {
            View view=findViewById(R.id.sort_rootview);
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        }

        type = getIntent().getStringExtra("type");

        findViewById(R.id.sort_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the order by prepending each icon except "color". The string ends up
                // reversed with a trailing comma: icons a, b, c give "c,b,a,". An empty result
                // returns at once, and nothing is deleted or saved.
                String param="";
                for(int i=0;i<reList.size();i++){
                    if(!reList.get(i).getIcon().equals("color")){
                        param=reList.get(i).getIcon()+","+param;
                    }
                }
                Logger.log("param "+param);
                if(TextUtils.isEmpty(param)){
                    return;
                }

                // Each delete runs in its own try, so one failed file doesn't stop the rest. Files
                // are deleted before the order is written.
                for(int i=0;i<deleteList.size();i++){
                    try {
                        StringUtils.deleteFile(DownloadManager.rootPath + "/photocollage//.stickers/" + deleteList.get(i).getIcon());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Merges into the saved order: for each icon, every existing copy is cut from the
                // history and the icon is then appended. For example, history "x,b,y," with param
                // "c,b,a," gives "x,y,c,", then "x,y,c,b,", then "x,y,c,b,a,". Icons not in param
                // keep their places ahead of those that are.
                String history=StringUtils.readFile(DownloadManager.getSortFilePath());
                if(TextUtils.isEmpty(history)){
                    history=param;
                }else{
                    String[] strs=param.split(",");
                    for(int i=0;i<strs.length;i++){
                        history=(","+history).replace(","+strs[i]+",",",").substring(1);
                        history=history+strs[i]+",";
                    }
                }


                StringUtils.writeFile(history,DownloadManager.getSortFilePath());

                // These two flags make StickerForNew.onResume reload the banners and jump to page
                // 1.
                ActivityState.needRefresh=true;
                ActivityState.bannersChanged=true;
                StickerSortActivity.this.finish();
            }
        });

        final TextView title = (TextView) findViewById(R.id.sort_title);
        title.setTypeface(AppUtils.primaryTypeface);
        title.setText(getResources().getString(R.string.sort_manage));

        myrec = (RecyclerView) findViewById(R.id.myrec);

        reList = new ArrayList<>();
        // Any type other than "sticker" reads the brush list. Both branches of the inner check add
        // the bean, so each pack that counts as downloaded is listed.
        if("sticker".equals(type)){
            for (int i = 0; i < BannerHelper.getBanners(this).size(); i++) {

                NewBannerBean bean=((BannerItem) BannerHelper.getBanners(this).get(i)).getBean();

               // The packs the user holds, local or downloaded.
               if (BannerHelper.isDownloaded(bean)) {
                    if(!bean.getIcon().equals("foto")){
                        reList.add(bean);
                    }else{
                        reList.add(bean);
                    }
                }
            }
        }else{
            for (int i = 0; i < BrushBannerHelper.getBanners(this).size(); i++) {
                NewBannerBean bean=((BannerItem)BrushBannerHelper.getBanners(this).get(i)).getBean();
                // Brush beans are checked with BannerHelper.isDownloaded, the same check the
                // sticker loop uses.
                if (BannerHelper.isDownloaded(bean)) {
                    if(!bean.getIcon().equals("brush_light")){
                        reList.add(bean);
                    }else{
                        reList.add(bean);
                    }
                }
            }
        }

        for(int i=0;i<reList.size();i++){
            Logger.log("reList "+reList.get(i).getIcon());
        }
        Logger.log("bean "+reList.size());

        adapter = new BannerSortAdapter(this,reList);
        LinearLayoutManager manager=new LinearLayoutManager(this,GridLayoutManager.VERTICAL,false);
        myrec.setLayoutManager(manager);
        myrec.setAdapter(adapter);
        deleteList=new ArrayList<>();
        adapter.setOnDeleteListener(new BannerSortAdapter.OnDeleteListener() {
            @Override
            public void clickDelete(int position, NewBannerBean bean) {

                // Uses the iterator's remove so entries can be dropped while looping without a
                // ConcurrentModificationException. Every entry with the bean's icon is removed,
                // and the bean is added to deleteList once for each removal.
                for(Iterator<NewBannerBean> iter = reList.iterator(); iter.hasNext();) {
                    NewBannerBean itembean=iter.next();
                    if(itembean.getIcon().equals(bean.getIcon())){
                        iter.remove();
                        deleteList.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // helper is a field set up at construction, so it exists by the time it is attached here.
        helper.attachToRecyclerView(myrec);

    }
    private List<NewBannerBean> deleteList;

    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Row 0 gets no movement flags, so it can't be dragged; onMove also refuses to drop
            // anything onto it.
            if (viewHolder.getLayoutPosition() == 0) {
                return makeMovementFlags(0, 0);
            }
            int dragFlags = 0;
            // GridLayoutManager extends LinearLayoutManager, so the grid check must come first.
            // The vertical LinearLayoutManager used here allows only up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, the row shrinks to 92% about its centre over 200 ms and stays
            // there until clearView scales it back.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                ScaleAnimation animation = new ScaleAnimation(1f, 0.92f, 1f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                viewHolder.itemView.setAnimation(animation);
                animation.startNow();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder target) {

            if (target.getLayoutPosition() == 0) {
                return false;
            }
            if (srcViewHolder.getLayoutPosition() == 0) {
                return false;
            }
            int fromPosition = srcViewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // Swaps one step at a time so every row in between shifts by one. Moving from 1 to 3
            // swaps (1,2), then (2,3): the item lands at 3 and the old 2 and 3 move up.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Logger.log("数据交换 "+ i+","+(i+1));
                    Collections.swap(reList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Logger.log("数据交换 "+i+","+(i-1));
                    Collections.swap(reList, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(0);
            ScaleAnimation animation = new ScaleAnimation(0.92f, 1f, 0.92f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setFillAfter(true);
            viewHolder.itemView.setAnimation(animation);
            animation.startNow();

            // Rebinds every row from reList 200 ms later, once the 100 ms restore animation has
            // had time to end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 200);

        }
    });

}
