/*
 * Dims the area around a centered image: setRectF works out the corner rectangle of the image view
 * centered in this view and stores it, and draw fills the strips outside that rectangle with an
 * opaque dark paint. setImageview must be called before setRectF.
 */
package mobi.alriro.newsticker.activity.brush.StickerImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import tools.log.core.Logger;

import java.util.Arrays;

public class BoardBlackView extends View {
    /**
     * Four corners as x,y pairs; draw reads only index 0 (left), 1 (top), 4 (right) and 5
     * (bottom).
     */
    public float[] rectCoords;
    public Paint paint ;
    public android.widget.ImageView imageView;

    public int limit = 1000;
    public BoardBlackView(Context context) {
        super(context);
        initPaint();
    }

    public BoardBlackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }
    private void initPaint(){
        paint = new Paint();
        paint.setColor(Color.parseColor("#1d1d1d"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Darken everything outside the image rectangle
        if(rectCoords != null){
            // The left strip runs from x 0 to the left edge at full height; the next three cover y
            // 0 to the top edge, the bottom edge to the view height, and the right edge to the
            // view width.
            canvas.drawRect(new RectF(0f, 0f, rectCoords[0], getHeight()), paint);
            canvas.drawRect(new RectF(0f, 0f, getWidth(), rectCoords[1]), paint);
            canvas.drawRect(new RectF(0f, getHeight(), getWidth(), rectCoords[5]), paint);
            canvas.drawRect(new RectF(rectCoords[4], 0f, getWidth(), getHeight()), paint);
        }





    }

    public void setRectF(float[] rectF){
        rectCoords = rectF;

        // Integer halves: a 1080x1920 view and an 800x600 image give left 140, right 940, top 660,
        // bottom 1260. The caller's array is overwritten in place and needs eight slots.
        int w = getWidth() /2;
        int h = getHeight() /2;

        int www = imageView.getWidth();
        int hhh = imageView.getHeight();

        Logger.log("w --->> " +w);
        Logger.log("h --->> " +h);
        Logger.log("www  -->> "+www);
        Logger.log("hhh  -->> "+hhh);
        // Corners of the image view centered in this view
        rectCoords[0]= rectCoords[2] =  w - www/2;
          rectCoords[4] =  rectCoords[6] = w + www/2;
        rectCoords[1]= rectCoords[7] =  h - hhh/2;
         rectCoords[3]=  rectCoords[5] = h + hhh/2;
        Logger.log("rectF   "+ Arrays.toString(rectF));
        invalidate();

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("getWidth  "+  getWidth());
        Logger.log("getHeight  "+  getHeight());
        // Always reports 6000 by 6000, replacing whatever super.onMeasure set.
        setMeasuredDimension(6000, 6000);
    }
    public void setImageview(ImageView imageview){
        this.imageView = imageview;
    }
}
