/*
 * The frame holds two children: the fitted picture and, over it, a Surface that draws the stickers
 * in list order and takes the touches. Surface keeps the list and a panel that holds the selected
 * sticker and moves, turns and stretches it. onTouchEvent picks a mode on the first touch, and
 * each later move applies that mode. Selecting a sticker moves it to the end of the list, so it is
 * drawn last and a tap finds it first. commitStickers maps the stickers back onto the picture's
 * own pixels to make the result.
 */
package mobi.alriro.newsticker.activity.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.sticker.ButtonStateListener;
import midatix.github.com.base_libs.sticker.Sticker;
import midatix.github.com.base_libs.surface.panel.ImageTransformPanel;
import mobi.alriro.newsticker.activity.AddStickerActivity;

/**
 * The picture being edited, fitted and centred, under its sticker surface. A touch on a sticker
 * selects it and drags it (while straightening, turns it); a touch elsewhere clears the
 * selection. The selected sticker's corners (as the overlay draws them) turn and scale it,
 * delete, copy or mirror it, its side dots stretch it, and two fingers turn and scale it. In
 * brush mode a finger paints the selected sticker's erase or restore stroke instead.
 */
public class StickerImageView extends FrameLayout {
    /**
     * Gesture modes: chosen on ACTION_DOWN or when a second finger lands, and read by each
     * ACTION_MOVE until the fingers lift.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2, PINCH = 3, STRETCH = 4, BRUSH = 5;
    // In brush mode the overlay draws no handles.
    public boolean handlesHidden;
    private final ImageView image;
    private final Surface surface;
    /**
     * picture is set by initImage and copied by commitStickers; result is that copy, and stays
     * null until commitStickers runs.
     */
    private Bitmap picture, result;
    /**
     * While isSticker is false the surface takes no touches. isbrush makes a touch paint on the
     * selected sticker instead.
     */
    private boolean isSticker, isbrush;
    private Onstickerchange onstickerchange;

    public interface Onstickerchange {
        void nosel();

        void issel();

        void doubleclick(Sticker sticker);

        void onStickerMove();
    }

    public interface StikerImageTouchListener {
        void onTouch(float x, float y);

        void onScale(float x);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The picture starts at size 0 until initImage sizes it. The surface is added second, so
        // it is drawn over the picture and gets touches first.
        addView(image, new LayoutParams(0, 0, Gravity.CENTER));
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The view reports to the screen through its listeners only.
    public void setActivity(AddStickerActivity activity) {
    }

    // The picture itself neither moves nor scales, so there is nothing to report.
    public void setStikerImageTouchListener(StikerImageTouchListener listener) {
    }

    // Shows the picture as large as fits in width by height.
    public void initImage(Bitmap bitmap, int width, int height) {
        picture = bitmap;
        // Example: a 2000x1000 picture in 1080x1080 gives fit = min(0.54, 1.08) = 0.54, so it
        // shows at 1080x540, centred.
        float fit = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        image.setLayoutParams(new LayoutParams((int) (bitmap.getWidth() * fit), (int) (bitmap.getHeight() * fit), Gravity.CENTER));
        image.setImageBitmap(bitmap);
    }

    public void setIsSticker(boolean isSticker) {
        this.isSticker = isSticker;
    }

    // The stickers' centres stay inside this size.
    public void setPanelSize(int width, int height) {
        surface.panel.setSize(width, height);
    }

    public ImageView getMyImageview() {
        return image;
    }

    public Surface getSurfaceView() {
        return surface;
    }

    public Sticker getSeletedSticker() {
        return surface.panel.getSticker();
    }

    public void setOnstickerchange(Onstickerchange onstickerchange) {
        this.onstickerchange = onstickerchange;
    }

    public void setisbrush(boolean isbrush) {
        // Both flags change together, so the handles are hidden exactly while a finger paints.
        this.isbrush = handlesHidden = isbrush;
    }

    public void noStickerSelected() {
        surface.select(null);
    }

    // A third of this view wide, in its centre, and selected.
    public void addSticker(final Sticker sticker) {
        // Before the first layout the width is 0. The call is posted to run again after layout, so
        // the sticker isn't placed at size 0.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker);
                }
            });
            return;
        }
        // Example: in a view 900 wide and 1200 high, the sticker's centre goes to (450, 600) and
        // it is 300 wide.
        sticker.place(getWidth() / 2f, getHeight() / 2f, getWidth() / 3f);
        surface.add(sticker);
    }

    // The picture with the stickers drawn in, once commitStickers has run.
    public Bitmap getreslutbitmap() {
        return result;
    }

    /**
     * Drops the picture, every sticker and the selection; the listeners stay.
     */
    public void release() {
        image.setImageDrawable(null);
        surface.stickers.clear();
        surface.panel.setSticker(null);
    }

    public class Surface extends View {
        /**
         * Handed to each sticker as it is added; setBtShow also hands it to the stickers already
         * there.
         */
        public ButtonStateListener buttonStateListener;
        private final List<Sticker> stickers = new ArrayList<>();
        private final ImageTransformPanel panel = new ImageTransformPanel();
        private boolean isStraighten;
        private int mode;
        /**
         * Set when a side dot starts STRETCH: true for the top and bottom dots, false for the left
         * and right ones.
         */
        private boolean vertical;
        /**
         * The last touch point; MOVE applies the change from it.
         */
        private float lastX, lastY;
        /**
         * Time of the last lift, used to tell a double tap.
         */
        private long lastUp;

        Surface(Context context) {
            super(context);
        }

        public ImageTransformPanel getImageTransformPanel() {
            return panel;
        }

        public List<Sticker> getStickers() {
            return stickers;
        }

        public void setBtShow(ButtonStateListener listener) {
            buttonStateListener = listener;
            for (Sticker sticker : stickers) {
                sticker.setButtonStateListener(listener);
            }
        }

        // While straightening, a drag on the selected sticker turns it instead of moving it.
        public void setIsStraighten(boolean isStraighten) {
            this.isStraighten = isStraighten;
        }

        // Draws the stickers into a copy of the picture, through the picture's place in this view.
        public void commitStickers() {
            // The image matrix maps picture pixels into the ImageView, and the translate adds the
            // ImageView's place in this frame, which the surface fills from (0, 0). The inverse
            // maps surface points back to picture pixels: with fit 0.54 and the picture at top
            // 270, a point at (540, 540) lands on (1000, 500).
            Matrix shown = new Matrix(image.getImageMatrix());
            shown.postTranslate(image.getLeft(), image.getTop());
            Matrix toPicture = new Matrix();
            shown.invert(toPicture);
            // A mutable ARGB_8888 copy, so the canvas can draw on it while the shown picture stays
            // as it was.
            result = picture.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            canvas.concat(toPicture);
            for (Sticker sticker : stickers) {
                sticker.draw(canvas);
            }
        }

        void add(Sticker sticker) {
            sticker.setButtonStateListener(buttonStateListener);
            // Appended and then selected, so a new sticker is on top and has the handles.
            stickers.add(sticker);
            select(sticker);
        }

        // The selected sticker comes to the top.
        void select(Sticker sticker) {
            // Selecting the sticker that is already selected does nothing: no reorder and no
            // listener call. select(null) with nothing selected is silent in the same way.
            if (sticker == panel.getSticker()) {
                return;
            }
            panel.setSticker(sticker);
            if (sticker != null) {
                // Removed and appended again: the end of the list is drawn last and wins the hit
                // test in onTouchEvent.
                stickers.remove(sticker);
                stickers.add(sticker);
            }
            invalidate();
            if (onstickerchange != null && sticker == null) {
                onstickerchange.nosel();
            } else if (onstickerchange != null) {
                onstickerchange.issel();
            }
        }

        private void moved() {
            if (onstickerchange != null) {
                onstickerchange.onStickerMove();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Sticker sticker : stickers) {
                sticker.draw(canvas);
            }
        }

        private boolean near(float[] points, int i, float x, float y) {
            // A hit means the touch lies less than 18 dp from the point stored at i and i + 1.
            return Math.hypot(points[i] - x, points[i + 1] - y) < AppUtils.dpToPxWithContext(getContext(), 18);
        }

        // The selected sticker's handle under (x, y): its gesture starts, or its tap is done.
        private boolean handle(Sticker sticker, float x, float y) {
            // mapPoints gives the four corners as x, y pairs in view coordinates: index 0 is the
            // sticker's (0, 0), 2 is (0, h), 4 is (w, h) and 6 is (w, 0). A return of true means
            // the touch is used; false passes it on to the hit test.
            int w = sticker.getWidth(), h = sticker.getHeight();
            float[] corners = sticker.mapPoints(0, 0, 0, h, w, h, w, 0);
            // The (w, h) corner turns and scales even when the panel hides the other handles.
            if (near(corners, 4, x, y)) {
                mode = TURN;
                panel.startTurn(sticker.getCenterX(), sticker.getCenterY(), x, y);
                return true;
            }
            if (!panel.allHandlesVisible) {
                return false;
            }
            // Delete, copy (offset by 20 dp) and mirror take effect at once. mode stays NONE, so a
            // drag after them does nothing.
            if (near(corners, 0, x, y)) {
                stickers.remove(sticker);
                select(null);
            } else if (near(corners, 2, x, y)) {
                add(sticker.copy(AppUtils.dpToPxWithContext(getContext(), 20)));
            } else if (near(corners, 6, x, y)) {
                sticker.flip();
                moved();
            } else {
                // Midpoints of the four sides, in the same pairs: 0 is (0, h/2), 2 is (w/2, 0), 4
                // is (w, h/2) and 6 is (w/2, h).
                float[] sides = sticker.mapPoints(0, h / 2f, w / 2f, 0, w, h / 2f, w / 2f, h);
                for (int i = 0; i < 8; i += 2) {
                    if (near(sides, i, x, y)) {
                        mode = STRETCH;
                        // An i of 2 or 6 leaves a remainder, so those dots stretch vertically; 0
                        // and 4 stretch horizontally.
                        vertical = i % 4 != 0;
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!isSticker) {
                // Returning false leaves the whole gesture to the views below.
                return false;
            }
            float x = e.getX(), y = e.getY();
            Sticker sticker = panel.getSticker();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mode = NONE;
                    // In brush mode, while a sticker is selected, every touch strokes on it
                    // wherever it lands.
                    if (sticker != null && isbrush) {
                        mode = BRUSH;
                        sticker.startStroke(x, y);
                    } else if (sticker == null || !handle(sticker, x, y)) {
                        Sticker touched = null;
                        // The last sticker in the list that holds the point wins, which is the one
                        // drawn on top.
                        for (Sticker s : stickers) {
                            touched = s.contains(x, y) ? s : touched;
                        }
                        // A double tap is a second down on the selected sticker within the
                        // double-tap timeout of the last lift. Example: a lift at 1000 ms and a
                        // down at 1200 ms with a 300 ms timeout give 200 < 300.
                        if (touched != null && touched == sticker && e.getEventTime() - lastUp < ViewConfiguration.getDoubleTapTimeout() && onstickerchange != null) {
                            onstickerchange.doubleclick(touched);
                        }
                        select(touched);
                        // A touch off every sticker clears the selection and starts no gesture.
                        mode = touched == null ? NONE : isStraighten ? TURN : MOVE;
                        if (mode == TURN) {
                            panel.startTurn(touched.getCenterX(), touched.getCenterY(), x, y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger replaces the one-finger gesture with a turn and scale
                    // between pointers 0 and 1.
                    if (sticker != null && !isbrush) {
                        mode = PINCH;
                        panel.startTurn(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == BRUSH) {
                        sticker.strokeTo(x, y);
                    } else if (mode == MOVE) {
                        // Moves by the change since the last event, since lastX and lastY are
                        // updated after every event, ACTION_DOWN included.
                        panel.move(x - lastX, y - lastY);
                    } else if (mode == TURN) {
                        panel.turn(sticker.getCenterX(), sticker.getCenterY(), x, y);
                    } else if (mode == PINCH && e.getPointerCount() > 1) {
                        panel.turn(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    } else if (mode == STRETCH) {
                        panel.stretch(vertical, x, y);
                    }
                    // The listener hears every change made to a sticker, but not brush strokes or
                    // moves with no gesture.
                    if (mode != BRUSH && mode != NONE) {
                        moved();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers ends a pinch, and the finger left on the screen
                    // moves nothing until the next touch; other modes go on.
                    mode = mode == PINCH ? NONE : mode;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mode == BRUSH) {
                        sticker.endStroke();
                    }
                    mode = NONE;
                    // Read by the double-tap check of the next ACTION_DOWN.
                    lastUp = e.getEventTime();
                    break;
            }
            lastX = x;
            lastY = y;
            // Redraws after every event, and returns true so the rest of the gesture comes here.
            invalidate();
            return true;
        }
    }
}
