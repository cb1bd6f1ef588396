/*
 * Clips the layout and all it draws to a rectangle whose top corners are rounded by 16 dp.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with round top corners: the pack sheet.
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path clip = new Path();

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = 16 * getResources().getDisplayMetrics().density;
        clip.reset();
        // The radii come in x,y pairs clockwise from top left, so only top left and top right are
        // rounded; at density 3 the radius is 48 px.
        clip.addRoundRect(new RectF(0, 0, w, h), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
