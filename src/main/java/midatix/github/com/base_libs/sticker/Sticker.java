package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker placed on a picture: its picture (width by height) drawn through the matrices below,
 * composed in getMatrix's order, at its alpha (0 to 100). Erase and restore strokes change what
 * of the picture shows; erasePoints holds the strokes done (undo takes the last back) and
 * brushPoints the strokes undone (redo does the last again).
 */
public class Sticker {
    private static final Matrix NONE = new Matrix();
    private final Bitmap bitmap;
    // The picture with the strokes done; the picture itself while there are none.
    private Bitmap shown;
    public float areaWidth;
    public float areaHeight;
    private float centerX, centerY, scale = 1, degrees, stretchX = 1, stretchY = 1;
    private boolean flipped;
    private final Matrix flipH = new Matrix(), custom = new Matrix(), move = new Matrix(), zoom = new Matrix(), rotate = new Matrix();
    private int alpha = 100;
    private int size;
    private float density = 1;
    // What the next strokes leave of the picture, in percent: 0 erases, 100 restores.
    private int select;
    private List<Stroke> erasePoints = new ArrayList<>();
    private final List<Stroke> brushPoints = new ArrayList<>();
    private Stroke stroke;
    private ButtonStateListener buttonStateListener;

    public static class Stroke {
        final Path path = new Path();
        final float width;
        final int select;

        Stroke(float width, int select) {
            this.width = width;
            this.select = select;
        }
    }

    public Sticker(Bitmap bitmap) {
        this.bitmap = shown = bitmap;
        areaWidth = bitmap.getWidth();
        areaHeight = bitmap.getHeight();
        update();
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getSize() {
        return size;
    }

    // The brush size of the size bar; its stroke is as wide as the bar's size preview.
    public void setSize(int size, float density) {
        this.size = size;
        this.density = density;
    }

    public void erase(int select) {
        this.select = select;
    }

    public List<Stroke> getBrushPoints() {
        return brushPoints;
    }

    public List<Stroke> getErasePoints() {
        return erasePoints;
    }

    public void setButtonStateListener(ButtonStateListener listener) {
        buttonStateListener = listener;
    }

    // A stroke starts where the finger is down (view coordinates); a new stroke ends every redo.
    public void startStroke(float x, float y) {
        stroke = new Stroke(size * density * density / 7.5f / scale, select);
        float[] p = toLocal(x, y);
        stroke.path.moveTo(p[0], p[1]);
        erasePoints.add(stroke);
        brushPoints.clear();
        paint(stroke);
    }

    public void strokeTo(float x, float y) {
        float[] p = toLocal(x, y);
        stroke.path.lineTo(p[0], p[1]);
        paint(stroke);
    }

    public void endStroke() {
        stroke = null;
        showButtons();
    }

    public void undo() {
        if (!erasePoints.isEmpty()) {
            brushPoints.add(erasePoints.remove(erasePoints.size() - 1));
            repaint();
        }
    }

    public void redo() {
        if (!brushPoints.isEmpty()) {
            erasePoints.add(brushPoints.remove(brushPoints.size() - 1));
            repaint();
        }
    }

    private void showButtons() {
        if (buttonStateListener != null) {
            buttonStateListener.btshow(!brushPoints.isEmpty(), !erasePoints.isEmpty());
        }
    }

    private void repaint() {
        shown = bitmap;
        for (Stroke s : erasePoints) {
            paint(s);
        }
        showButtons();
    }

    // Along the stroke the picture is replaced by itself at the stroke's percent.
    private void paint(Stroke s) {
        if (shown == bitmap) {
            shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            shown.setHasAlpha(true);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(s.width);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setAlpha(s.select * 255 / 100);
        new Canvas(shown).drawPath(s.path, paint);
    }

    // Centred on (x, y), as wide as width (within StickerLayout's bounds).
    public void place(float x, float y, float width) {
        centerX = x;
        centerY = y;
        setScale(width / getWidth());
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void moveTo(float x, float y) {
        centerX = x;
        centerY = y;
        update();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = Math.max(StickerLayout.minWidth, Math.min(StickerLayout.maxWidth, scale * getWidth())) / getWidth();
        update();
    }

    public float getRotation() {
        return degrees;
    }

    public void setRotation(float degrees) {
        this.degrees = degrees;
        update();
    }

    public void flip() {
        flipped = !flipped;
        update();
    }

    public void setStretch(boolean vertical, float stretch) {
        if (vertical) {
            stretchY = stretch;
        } else {
            stretchX = stretch;
        }
        update();
    }

    private void update() {
        flipH.setScale(flipped ? -1 : 1, 1);
        custom.setScale(stretchX, stretchY, getWidth() / 2f, getHeight() / 2f);
        move.setTranslate(centerX - getWidth() / 2f, centerY - getHeight() / 2f);
        zoom.setScale(scale, scale, centerX, centerY);
        rotate.setRotate(degrees, centerX, centerY);
    }

    public Matrix getFlipHMatrix() {
        return flipH;
    }

    public Matrix getFlipVMatrix() {
        return NONE;
    }

    public Matrix getSnapRotateMatrix() {
        return NONE;
    }

    public Matrix getAlignRotateMatrix() {
        return NONE;
    }

    public Matrix getOverlayComposeAlignRotateMatrix() {
        return NONE;
    }

    public Matrix getContentMatrix() {
        return NONE;
    }

    public Matrix getCustomAdjustMatrix() {
        return custom;
    }

    public Matrix getMoveMatrix() {
        return move;
    }

    public Matrix getScaleMatrix() {
        return zoom;
    }

    public Matrix getRotateMatrix() {
        return rotate;
    }

    public Matrix getOffsetMatrix() {
        return NONE;
    }

    // Picture to view: the flip about the area's centre, then stretch, move, scale and rotate (the
    // other matrices are identities).
    public Matrix getMatrix() {
        Matrix m = new Matrix();
        m.setTranslate(areaWidth / 2f, areaHeight / 2f);
        m.preConcat(flipH);
        m.preTranslate(-areaWidth / 2f, -areaHeight / 2f);
        m.postConcat(custom);
        m.postConcat(move);
        m.postConcat(zoom);
        m.postConcat(rotate);
        return m;
    }

    // Picture coordinates, in pairs, mapped to the view.
    public float[] mapPoints(float... points) {
        getMatrix().mapPoints(points);
        return points;
    }

    private float[] toLocal(float x, float y) {
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }

    public boolean contains(float x, float y) {
        float[] p = toLocal(x, y);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha * 255 / 100);
        canvas.drawBitmap(shown, getMatrix(), paint);
    }

    // The same picture, strokes and look, a little lower right.
    public Sticker copy(float offset) {
        Sticker copy = new Sticker(bitmap);
        copy.centerX = centerX + offset;
        copy.centerY = centerY + offset;
        copy.scale = scale;
        copy.degrees = degrees;
        copy.stretchX = stretchX;
        copy.stretchY = stretchY;
        copy.flipped = flipped;
        copy.alpha = alpha;
        copy.setSize(size, density);
        copy.erase(select);
        copy.erasePoints = new ArrayList<>(erasePoints);
        copy.repaint();
        copy.update();
        return copy;
    }
}
