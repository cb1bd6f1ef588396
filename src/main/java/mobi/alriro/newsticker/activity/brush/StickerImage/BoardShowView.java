/*
 * Draws the selection overlay for one sticker: a white outline through its four corners, action
 * icons on the corners and round handles on the edge midpoints. setSticker maps a padded copy of
 * the sticker's local rectangle through getStickerMatrix. setPointsAndCenter then shifts the
 * results by half the size difference between this view and the sticker view, so they line up when
 * both views are centered, and invalidates. draw reads those cached points and surfaceView's
 * flags, so setSurfaceView must be called before a non-null sticker is set.
 */
package mobi.alriro.newsticker.activity.brush.StickerImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.surface.panel.ImageTransformPanel;
import midatix.github.com.base_libs.sticker.Sticker;

import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.brush.StickerImageView;

public class BoardShowView extends View{
    public Sticker sticker;
    public StickerImageView surfaceView;
    /**
     * Mapped outline as x,y pairs in local order top-left, bottom-left, bottom-right, top-right,
     * already shifted into this view's coordinates.
     */
    public float[] stickerCorners = new float[8];
    /**
     * Mapped edge midpoints as x,y pairs in order left, top, right, bottom, shifted like
     * stickerCorners.
     */
    public float[] handleCenters = new float[8];
    public ImageTransformPanel panel;

    /**
     * Outward margin in local sticker units, applied before mapping, so the outline sits slightly
     * outside the sticker content.
     */
    private float padding = 5;
    public Paint borderPaint;
    public Paint dotPaint;
    public float iconWidth;
    public float iconHeight;
    private Drawable zoomIcon;
    private Drawable deleteIcon;
    private Drawable copyIcon;
    private Drawable mirrorIcon;

    private Drawable rtouch;
    private Drawable ltouch;
    private Drawable rdtouch;
    private Drawable dtouch;

    private float minTouchSize = AppUtils.density * 60;

    public BoardShowView(Context context) {
        super(context);
        init(context);
    }

    public BoardShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initResources(context);
    }

    private void initResources(Context context) {
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4);
        borderPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        // init icon
        zoomIcon = context.getResources().getDrawable(R.drawable.sticker_zoom);
        deleteIcon = context.getResources().getDrawable(R.drawable.sticker_del);
        copyIcon = context.getResources().getDrawable(R.drawable.sticker_copy);
        mirrorIcon = context.getResources().getDrawable(R.drawable.sticker_mirror);

        rtouch = context.getResources().getDrawable(R.drawable.stickertouch);
        ltouch = context.getResources().getDrawable(R.drawable.stickertouch);
        rdtouch = context.getResources().getDrawable(R.drawable.stickertouch);
        dtouch = context.getResources().getDrawable(R.drawable.stickertouch);

        // Half the icon size: each icon is a square reaching this far to each side of its corner,
        // so about 30dp across.
        iconWidth = AppUtils.dpToPxWithContext(context, 15);
        iconHeight = AppUtils.dpToPxWithContext(context, 15);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (sticker == null) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            // A closed quadrilateral rather than a rectangle, since the mapped corners may be
            // rotated or skewed.
            Path path = new Path();
            path.moveTo(stickerCorners[0], stickerCorners[1]);
            path.lineTo(stickerCorners[2], stickerCorners[3]);
            path.lineTo(stickerCorners[4], stickerCorners[5]);
            path.lineTo(stickerCorners[6], stickerCorners[7]);
            path.lineTo(stickerCorners[0], stickerCorners[1]);
            canvas.drawPath(path, borderPaint);

            if(!surfaceView.handlesHidden){
                // Zoom sits on the bottom-right corner whenever handles are shown; the other icons
                // and the dots also need the panel's allHandlesVisible flag.
                zoomIcon.setBounds((int) (stickerCorners[4] - iconWidth), (int) (stickerCorners[5] - iconHeight),
                        (int) (stickerCorners[4] + iconWidth), (int) (stickerCorners[5] + iconHeight));
                zoomIcon.draw(canvas);

                if(surfaceView.getSurfaceView().getImageTransformPanel().allHandlesVisible){
                    // Mirror goes on top-right, delete on top-left, copy on bottom-left.
                    mirrorIcon.setBounds((int) (stickerCorners[6] - iconWidth), (int) (stickerCorners[7] - iconHeight),
                            (int) (stickerCorners[6] + iconWidth), (int) (stickerCorners[7] + iconHeight));
                    mirrorIcon.draw(canvas);
                    deleteIcon.setBounds((int) (stickerCorners[0] - iconWidth), (int) (stickerCorners[1] - iconHeight),
                            (int) (stickerCorners[0] + iconWidth), (int) (stickerCorners[1] + iconHeight));
                    deleteIcon.draw(canvas);

                    copyIcon.setBounds((int) (stickerCorners[2] - iconWidth), (int) (stickerCorners[3] - iconHeight),
                            (int) (stickerCorners[2] + iconWidth), (int) (stickerCorners[3] + iconHeight));
                    copyIcon.draw(canvas);

                    // A blue radius-20 circle under a white radius-16 circle leaves a 4-pixel blue
                    // ring around each handle.
                    int dotWidth = 20;
                    int dotR = 16;
                    dotPaint.setColor(Color.parseColor("#4285f4"));
                    canvas.drawCircle(handleCenters[0], handleCenters[1], dotWidth, dotPaint);
                    canvas.drawCircle(handleCenters[2], handleCenters[3], dotWidth, dotPaint);
                    canvas.drawCircle(handleCenters[4], handleCenters[5], dotWidth, dotPaint);
                    canvas.drawCircle(handleCenters[6], handleCenters[7], dotWidth, dotPaint);

                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(handleCenters[0], handleCenters[1], dotR, dotPaint);
                    canvas.drawCircle(handleCenters[2], handleCenters[3], dotR, dotPaint);
                    canvas.drawCircle(handleCenters[4], handleCenters[5], dotR, dotPaint);
                    canvas.drawCircle(handleCenters[6], handleCenters[7], dotR, dotPaint);

                    // Touch areas around the side handles (bounds only, not drawn)
                    ltouch.setBounds((int) (handleCenters[0] - iconWidth *1.2), (int) (handleCenters[1] - iconHeight *1.2),
                            (int) (handleCenters[0] + iconWidth *1.2), (int) (handleCenters[1] + iconHeight *1.2));
                    rtouch.setBounds((int) (handleCenters[2] - iconWidth *1.2), (int) (handleCenters[3] - iconHeight *1.2),
                            (int) (handleCenters[2] + iconWidth *1.2), (int) (handleCenters[3] + iconHeight *1.2));
                    rdtouch.setBounds((int) (handleCenters[4] - iconWidth *1.2), (int) (handleCenters[5] - iconHeight *1.2),
                            (int) (handleCenters[4] + iconWidth *1.2), (int) (handleCenters[5] + iconHeight *1.2));
                    dtouch.setBounds((int) (handleCenters[6] - iconWidth*1.2), (int) (handleCenters[7] - iconHeight*1.2),
                            (int) (handleCenters[6] + iconWidth*1.2), (int) (handleCenters[7] + iconHeight*1.2));
                }

            }



        }
    }

    // Offsets the points by the margin between this view and the sticker view
    public void setPointsAndCenter(
            float[] points, float[] corners) {
        // Half the width and height difference between the two views; for example 1200 wide here
        // and 1000 there gives w=100, which is added to every x.
        int w = (getWidth() - surfaceView.getWidth())/2;
        int h = (getHeight() - surfaceView.getHeight())/2;
        // Both arrays are stored by reference and shifted in place, so the caller's arrays change
        // too, and calling again with the same arrays would shift them a second time.
        handleCenters = points;
        stickerCorners = corners;
        if (points != null){
            // The loop length comes from points but also indexes the corners, so both need the
            // same length (eight here); even indices are x and odd indices are y. When points is
            // null, the corners are stored unshifted.
            for (int i=0; i<points.length; i++){
                if(i % 2 == 0){
                    stickerCorners[i] += w;
                    points[i] += w;
                }else {
                    stickerCorners[i] += h;
                    points[i] += h;
                }

            }
        }
        invalidate();


    }
    public void setSurfaceView(StickerImageView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * A null sticker clears the overlay on the next draw. Otherwise the outline and handles are
     * recomputed from the sticker's current matrices, and the cached points only change when this
     * runs again.
     */
    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
        if (sticker != null) {
            float[] points = getHandlePoints();
            float[] corners = getCornerPoints();
            setPointsAndCenter(points, corners);
        } else {
            invalidate();
        }
    }
    /**
     * Needs a non-null sticker. Each midpoint is pushed outward by padding on its own axis; a
     * 200x100 sticker gives a left handle at (-5, 50) before mapping.
     */
    public float[] getHandlePoints() {
        // Edge midpoints of the sticker
        float[] handlePoints = new float[]{
                0 - padding, sticker.getHeight()/2.0F,
                sticker.getWidth()/2.0F, 0 - padding,
                sticker.getWidth() + padding, sticker.getHeight()/2.0F,
                sticker.getWidth()/2.0F, sticker.getHeight() + padding,
        };

        Matrix m = getStickerMatrix(sticker);
        m.mapPoints(handlePoints);
        return handlePoints;
    }
    /**
     * Padding is applied on both axes; a 200x100 sticker gives (-5,-5), (-5,105), (205,105),
     * (205,-5) before mapping.
     */
    public float[] getCornerPoints() {
        float[] corners = new float[] {
                0 - padding, 0 - padding,
                0 - padding, sticker.getHeight() + padding,
                sticker.getWidth() + padding, sticker.getHeight() + padding,
                sticker.getWidth() + padding, 0 - padding,
        };

        Matrix m = getStickerMatrix(sticker);
        m.mapPoints(corners);
        return corners;
    }

    /**
     * Builds the local-to-view transform. Because preConcat applies later calls first to a point,
     * a point is shifted by minus half the area, then transformed by the content matrix, align
     * rotate, snap rotate, flip V and flip H, and shifted back by half the area. It then passes
     * through overlay align, custom adjust, move, scale, rotate and offset, in that order.
     */
    public Matrix getStickerMatrix(Sticker sticker) {
        Matrix m = new Matrix();

        Matrix flipH = new Matrix();
        flipH.set(sticker.getFlipHMatrix());

        Matrix flipV = new Matrix();
        flipV.set(sticker.getFlipVMatrix());

        Matrix snapRotate = new Matrix();
        snapRotate.set(sticker.getSnapRotateMatrix());

        Matrix alignRotate = new Matrix();
        alignRotate.set(sticker.getAlignRotateMatrix());

        Matrix overlayComposeAlignRotate = new Matrix();
        overlayComposeAlignRotate.set(sticker.getOverlayComposeAlignRotateMatrix());

        Matrix customAdjustMatrix = new Matrix();
        customAdjustMatrix.set(sticker.getCustomAdjustMatrix());

        // Local transforms are applied around the center of the area
        m.setTranslate(sticker.areaWidth / 2.0F, sticker.areaHeight / 2.0F);
        m.preConcat(flipH);
        m.preConcat(flipV);
        m.preConcat(snapRotate);
        m.preConcat(alignRotate);

        m.preConcat(sticker.getContentMatrix());
        m.preTranslate(-sticker.areaWidth / 2.0F, -sticker.areaHeight / 2.0F);

        m.postConcat(overlayComposeAlignRotate);
        m.postConcat(customAdjustMatrix);

        m.postConcat(sticker.getMoveMatrix());
        m.postConcat(sticker.getScaleMatrix());

        m.postConcat(sticker.getRotateMatrix());
        m.postConcat(sticker.getOffsetMatrix());
        return m;
    }

    public void setPanel(ImageTransformPanel panel) {
        this.panel = panel;
    }
}
