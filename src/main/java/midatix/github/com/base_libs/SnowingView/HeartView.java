/*
 * Animates hearts held as float arrays, moving them in onDraw by the time elapsed since the last
 * frame. Each frame may add one heart, moves every heart up, drops those fully above the top and
 * draws the rest with an alpha set by height. start and stop set running, which gates both new
 * hearts and the request for the next frame, so the loop lasts only while running.
 */
package midatix.github.com.base_libs.SnowingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Hearts that rise from the bottom edge and fade out on the way up. New ones keep coming from
 * start until stop, which also clears them.
 */
public class HeartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final Random random = new Random();
    // Each heart: x, y, size and rise speed, in px and px per second.
    private final ArrayList<float[]> hearts = new ArrayList<>();
    private boolean running;
    private long lastFrame;

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4081);
        // A heart one unit wide around (0, 0).
        heart.moveTo(0, 0.35f);
        heart.cubicTo(-0.9f, -0.25f, -0.35f, -0.9f, 0, -0.4f);
        heart.cubicTo(0.35f, -0.9f, 0.9f, -0.25f, 0, 0.35f);
        heart.close();
    }

    public void start() {
        running = true;
        // Zero marks the next frame as the first, so the time spent stopped is not turned into
        // movement.
        lastFrame = 0;
        postInvalidateOnAnimation();
    }

    public void stop() {
        running = false;
        hearts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Sixteen ms between frames gives 0.016 s of movement; the first frame moves nothing.
        float seconds = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
        lastFrame = now;
        int h = getHeight();
        // On average one frame in six adds a heart, with at most 15 on screen at once.
        if (running && hearts.size() < 15 && random.nextInt(6) == 0) {
            // Each heart is 16 to 35 dp across and starts one size below the bottom edge. It rises
            // at 25 to 50% of the view height per second, so it takes about 2 to 4 s to cross.
            float size = getResources().getDisplayMetrics().density * (16 + random.nextInt(20));
            hearts.add(new float[]{random.nextFloat() * getWidth(), h + size, size, h * (0.25f + random.nextFloat() * 0.25f)});
        }
        for (Iterator<float[]> it = hearts.iterator(); it.hasNext(); ) {
            float[] p = it.next();
            p[1] -= p[3] * seconds;
            // A heart is dropped once its centre is a full size above the top, where it can no
            // longer be seen.
            if (p[1] < -p[2]) {
                it.remove();
                continue;
            }
            // Alpha follows height: 255 at the bottom edge, 127 halfway up, 0 at the top, and
            // clamped to 255 below the edge.
            paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, p[1] / h))));
            canvas.save();
            canvas.translate(p[0], p[1]);
            // Scaling the unit path by size draws the heart about size pixels across, centred on
            // its point.
            canvas.scale(p[2], p[2]);
            canvas.drawPath(heart, paint);
            canvas.restore();
        }
        // After stop no further frame is requested; stop's own invalidate draws one frame with no
        // hearts.
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
