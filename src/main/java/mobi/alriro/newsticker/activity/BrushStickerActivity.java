package mobi.alriro.newsticker.activity;

import android.content.Context;

import midatix.github.com.base_libs.activity.ads.BaseActivity;

/**
 * The brush sticker picker, host of StickerForNew in brush mode. Only what the sticker code reads
 * is here so far; the brush sticker issue writes the screen.
 */
public class BrushStickerActivity extends BaseActivity {
    public static Context context;
}
