/*
 * Lists the packs in StickerManager.banners as text rows, each with its name and sticker count,
 * and opens BannerLayoutActivity for the tapped pack. The list is filled at once from what is
 * already held. When a network flag is set, it is refilled after StickerManager.fetchOnline
 * finishes. A row's position doubles as its index into banners, so the rows must be rebuilt in
 * banners' order whenever banners changes.
 */
package com.example.module_shop.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import midatix.github.com.base_libs.activity.BannerLayoutActivity;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.download.DownloadManager;
import mobi.alriro.newsticker.sticker.StickerManager;
import mobi.alriro.quicksquarenew.R;

/**
 * The pack shop: the packs of the pack list, joined by those of the server's online list when
 * there is a network. A tap opens the pack's sheet.
 */
public class ShopActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        findViewById(R.id.shop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = findViewById(R.id.shop_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPack(position);
            }
        });
        fillList();
        // Offline, the list stays at the packs already held. Online, the callback refills it so
        // the rows keep matching banners.
        if (DownloadManager.networkConnected || DownloadManager.wifiConnected) {
            StickerManager.fetchOnline(this, new Runnable() {
                @Override
                public void run() {
                    fillList();
                }
            });
        }
    }

    private void fillList() {
        adapter.clear();
        for (NewBannerBean bean : StickerManager.banners) {
            // A pack named Cats with 20 stickers reads "Cats  ·  20 " followed by the
            // bottom_5sticker string.
            adapter.add(bean.getItemName() + "  ·  " + bean.getNumber() + " " + getString(R.string.bottom_5sticker));
        }
    }

    /**
     * position indexes banners as it stands now, which holds as long as fillList ran after the
     * last change to banners.
     */
    private void openPack(int position) {
        NewBannerBean bean = StickerManager.banners.get(position);
        Intent intent = new Intent(this, BannerLayoutActivity.class);
        intent.putExtra("list", bean);
        intent.putExtra("position", position);
        intent.putExtra("typeEnum", bean.getGroup());
        // The shop passes on its own isFinish extra, false when absent, so the pack screen gets
        // the same flag the shop was opened with.
        intent.putExtra("isFinish", getIntent().getBooleanExtra("isFinish", false));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance(this).release();
    }
}
