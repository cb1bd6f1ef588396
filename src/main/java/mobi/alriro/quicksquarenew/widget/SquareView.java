package mobi.alriro.quicksquarenew.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square on a plain white background holding the pictures in a grid of equal cells, each
 * picture whole and centred in its cell: one picture fills the square.
 */
public class SquareView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private List<Bitmap> pictures = new ArrayList<>();

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The grid has as many columns as rows, or one more: 2 pictures side by side, 5 in 3 x 2.
    public static int columns(int count) {
        return (int) Math.ceil(Math.sqrt(count));
    }

    public void setPictures(List<Bitmap> pictures) {
        this.pictures = pictures;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSquare(canvas, getWidth());
    }

    public void drawSquare(Canvas canvas, int size) {
        canvas.drawColor(Color.WHITE);
        int count = pictures.size();
        if (count == 0) {
            return;
        }
        int columns = columns(count);
        int rows = (count + columns - 1) / columns;
        float cellWidth = size / (float) columns;
        float cellHeight = size / (float) rows;
        for (int i = 0; i < count; i++) {
            Bitmap picture = pictures.get(i);
            float scale = Math.min(cellWidth / picture.getWidth(), cellHeight / picture.getHeight());
            float width = picture.getWidth() * scale;
            float height = picture.getHeight() * scale;
            float left = (i % columns) * cellWidth + (cellWidth - width) / 2;
            float top = (i / columns) * cellHeight + (cellHeight - height) / 2;
            canvas.drawBitmap(picture, null, new RectF(left, top, left + width, top + height), paint);
        }
    }
}
