/*
 * Draws tiles of the bitmap from x 0 to the right edge of the visible area, while a posted
 * runnable shifts the scroll offset every frame. The loop starts with setImageBitmap and stops
 * when the view leaves its window.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows its bitmap repeated end to end, scrolling steadily sideways.
 */
public class ScrollingImageView extends View {
    public enum Orientation {
        HORIZONTAL
    }

    private static final long FRAME_MS = 16;

    private Bitmap bitmap;
    private final Rect tile = new Rect();

    // One step a frame; the offset wraps at a tile's length, which looks the same.
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int length = tileLength();
            // Density truncated, at least 1: at density 2.75 the strip moves 2 px a frame.
            int speed = Math.max(1, (int) getResources().getDisplayMetrics().density);
            if (length > 0) {
                scrollTo((getScrollX() + speed) % length, 0);
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Removing the pending step first keeps one loop running however often a bitmap is set.
        removeCallbacks(step);
        postDelayed(step, FRAME_MS);
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        scrollTo(0, 0);
    }

    // The bitmap is scaled to fill the view's height.
    private int tileLength() {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 0;
        }
        // Example: a 200 by 100 bitmap in a view 300 high gives tiles 600 wide.
        return bitmap.getWidth() * getHeight() / bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int length = tileLength();
        if (length <= 0) {
            return;
        }
        int end = getScrollX() + getWidth();
        // Tiles start at 0 because the canvas is already shifted by the scroll offset; drawing to
        // offset plus width covers the visible area.
        for (int at = 0; at < end; at += length) {
            tile.set(at, 0, at + length, getHeight());
            canvas.drawBitmap(bitmap, null, tile, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(step);
    }
}
