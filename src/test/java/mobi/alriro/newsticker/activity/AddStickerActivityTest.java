/*
 * Robolectric tests of the sticker editor, which shows AppUtils.editBitmap fitted into its work
 * area under a mask, starts the brush picker from its add button and places the sticker the picker
 * leaves in StickerSelection when it resumes. Touch selects, moves, turns, scales, copies and
 * deletes stickers, and the tools fade a sticker, erase and paint it back with undo and redo, and
 * straighten it. Saving merges everything into the picture at AppUtils.stickerResultPath and posts
 * a finish event, and back asks before leaving. The bitmap, the selection and the click flag are
 * statics that outlive each activity, so setUp makes a fresh bitmap and tearDown clears them.
 */
package mobi.alriro.newsticker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.dialog.ExitDialog;
import midatix.github.com.base_libs.sticker.Sticker;
import midatix.github.com.base_libs.sticker.StickerRes;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerNewPagerAdapter;
import mobi.alriro.newsticker.activity.brush.StickerImageView;
import mobi.alriro.newsticker.data.StickerSelection;

// The picture is 400x200; the work area 320x320 shows it 320x160 from y 80, and places a brush
// sticker (64 px) 106.7 px wide in its centre (160, 160). Density is 1.
@RunWith(RobolectricTestRunner.class)
public class AddStickerActivityTest {
    /**
     * Asset path of the first brush sticker, used both as the picked name and as its key in
     * stickerItems.
     */
    private static final String BRUSH = "sticker/brush_1/1.png";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<AddStickerActivity> controller;
    private AddStickerActivity editor;
    /**
     * The last map posted on the default EventBus while this test is registered; only the saving
     * test registers.
     */
    private Map<?, ?> event;

    @Before
    public void setUp() {
        // Made fresh each time because one test recycles it and then sets it to null.
        AppUtils.editBitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        AppUtils.editBitmap.eraseColor(Color.BLUE);
    }

    @After
    public void tearDown() {
        AppUtils.editBitmap = null;
        StickerSelection.stickerNames = null;
        StickerSelection.stickerItems = null;
        StickerForNew.clickFlag = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores each map event; the subscription is active only in the saving test, from just before
     * the save.
     */
    @Subscribe
    public void onEvent(Map<?, ?> map) {
        event = map;
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, so the editor's
     * delayed posts run without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AddStickerActivity open() {
        // setup runs create, start and resume; the controller is kept so tests can pause, resume
        // or destroy this same editor.
        controller = Robolectric.buildActivity(AddStickerActivity.class).setup();
        idle(300);
        return editor = controller.get();
    }

    private StickerImageView image() {
        return editor.findViewById(R.id.myimg);
    }

    // What the brush picker hands back, placed as the editor comes back.
    private Sticker place() {
        // Fills the static selection the way the picker does when it finishes, then pauses and
        // resumes so the editor's resume reads the selection and places the sticker.
        StickerSelection.stickerNames = Collections.singletonList(BRUSH);
        StickerSelection.stickerItems = new HashMap<>(Collections.singletonMap(BRUSH, new StickerRes(BRUSH, null)));
        controller.pause().resume();
        idle(100);
        // The newly placed sticker is the selected one.
        return image().getSeletedSticker();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both now; coordinates are in the surface view's own pixels,
        // the same frame as the centre (160, 160).
        long now = SystemClock.uptimeMillis();
        image().getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * One midpoint move sits between down and up, so each drag reaches the view in two steps.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Scrolling first binds the row at pos, and idle(0) runs the layout; without them
     * findViewHolderForAdapterPosition can return null.
     */
    private void tool(int pos) {
        RecyclerView tools = editor.findViewById(R.id.rec);
        tools.scrollToPosition(pos);
        idle(0);
        tools.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private int visible(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void opensThePictureFittedAndMaskedOrFinishesWithoutOne() {
        open();
        assertEquals("320x160 at 80", editor.myImageview.getWidth() + "x" + editor.myImageview.getHeight() + " at " + editor.myImageview.getTop());
        // rectCoords holds corners as x,y pairs; pairs 0 and 2 are opposite corners, and with the
        // translation added they span the shown picture, from 0,80 to 320,240.
        float[] open = editor.board_black_view.rectCoords;
        assertEquals("0.0,80.0 320.0,240.0", (editor.tranX + open[0]) + "," + (editor.tranY + open[1]) + " " + (editor.tranX + open[4]) + "," + (editor.tranY + open[5]));
        assertFalse(editor.isFinishing());
        // With the bitmap recycled, and then with no bitmap at all, opening finishes the editor at
        // once.
        controller.destroy();
        AppUtils.editBitmap.recycle();
        assertTrue(open().isFinishing());
        AppUtils.editBitmap = null;
        assertTrue(open().isFinishing());
    }

    @Test
    public void addOpensTheBrushPickerAndPlacesTheStickerItHandsBack() {
        open();
        ShadowLog.clear();
        editor.findViewById(R.id.add_sticker_image).performClick();
        idle(500);
        // The add button's intent is replayed into a real picker, which is then recreated before
        // the pick.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Re-created, as on a turn of the device, the picker still hands the sticker back.
        BrushStickerActivity picker = Robolectric.buildActivity(BrushStickerActivity.class, intent).setup().recreate().get();
        idle(100);
        ViewPager packs = picker.findViewById(R.id.mypager);
        View page = ((StickerNewPagerAdapter) packs.getAdapter()).getCurrentFragment().getView();
        ((RecyclerView) page.findViewById(R.id.sticker_grid)).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Tapping the first cell of the current pack finishes the picker and leaves BRUSH as the
        // picked name.
        assertEquals(BRUSH, StickerSelection.stickerNames.get(0));

        // Returning to the editor is played as a pause and a resume.
        controller.pause().resume();
        idle(100);
        Sticker sticker = image().getSeletedSticker();
        assertEquals(Collections.singletonList(sticker), image().getSurfaceView().getStickers());
        assertEquals(160, sticker.getCenterX(), 0.01);
        // The 64-pixel brush is shown at a third of the 320 work width: 320 / 3 = 106.7, so the
        // scale is about 1.67.
        assertEquals(320 / 3f, sticker.getWidth() * sticker.getScale(), 0.01);
        assertEquals(View.VISIBLE, visible(R.id.rec));
        // Placing consumes the pick, so a later resume does not place it again.
        assertNull(StickerSelection.stickerNames);
    }

    @Test
    public void touchSelectsMovesTurnsCopiesDeletesAndDeselects() {
        open();
        Sticker sticker = place();
        // (20, 20) lies outside the sticker, which spans about 107 to 213 each way, so the tap
        // deselects: no selected sticker, no overlay and a hidden tool row.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        assertNull(image().getSeletedSticker());
        assertNull(editor.board_show_view.sticker);
        assertEquals(View.INVISIBLE, visible(R.id.rec));

        // Dragging from the centre moves the sticker by (20, 10), selects it again and shows the
        // tools.
        drag(160, 160, 180, 170);
        assertSame(sticker, editor.board_show_view.sticker);
        assertEquals(View.VISIBLE, visible(R.id.rec));
        assertEquals(70, sticker.getSize());
        assertEquals("180.0,170.0", sticker.getCenterX() + "," + sticker.getCenterY());
        // The overlay's border: the top-left corner, 5 picture pixels out.
        assertEquals(180 - 320 / 6f - 5 * sticker.getScale(), editor.board_show_view.stickerCorners[0], 0.01);

        // half = 53.3, half the shown sticker width, so the drag starts on the bottom-right
        // corner. Relative to the centre (180, 170) it goes from (half, half) to (-2 half, 2
        // half): the angle turns from 45 to 135 degrees, a turn of 90, and the distance grows from
        // half times root 2 to twice that, so the scale doubles.
        float scale = sticker.getScale(), half = 320 / 6f;
        drag(180 + half, 170 + half, 180 - 2 * half, 170 + 2 * half);
        assertEquals(90, sticker.getRotation(), 0.01);
        assertEquals(2 * scale, sticker.getScale(), 0.01);

        // mapPoints turns a point of the 64-pixel picture into view coordinates, which is needed
        // now that the sticker is turned; tapping its corner (0, 64) adds a copy, and the copy
        // becomes the selected sticker.
        float[] copy = sticker.mapPoints(0, 64);
        touch(MotionEvent.ACTION_DOWN, copy[0], copy[1]);
        assertEquals(2, image().getSurfaceView().getStickers().size());
        // Tapping the copy's corner (0, 0) removes the copy, leaves the original and clears the
        // overlay.
        float[] delete = image().getSeletedSticker().mapPoints(0, 0);
        touch(MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        assertEquals(Collections.singletonList(sticker), image().getSurfaceView().getStickers());
        assertNull(editor.board_show_view.sticker);
    }

    @Test
    public void toolsFadeEraseWithUndoAndRedoAndStraighten() {
        open();
        Sticker sticker = place();
        // Tool 0 shows the fade panel, and the seek bar's progress reaches the sticker's alpha
        // unchanged: 40 gives 40.
        tool(0);
        assertEquals(View.VISIBLE, visible(R.id.picll));
        ((SeekBar) editor.findViewById(R.id.alpharlpicbar)).setProgress(40);
        assertEquals(40, sticker.getAlpha());

        tool(1);
        // Tool 1 shows the brush panel; an undo button at 0.2 opacity has nothing to undo.
        assertEquals(View.VISIBLE, visible(R.id.brushll));
        View undo = editor.findViewById(R.id.btn_back), redo = editor.findViewById(R.id.btn_go);
        assertEquals(0.2f, undo.getAlpha(), 0);
        // A stroke across the sticker's middle records one erase stroke, which enables undo while
        // redo stays dimmed.
        drag(130, 160, 190, 160);
        assertEquals(1, sticker.getErasePoints().size());
        assertEquals("1.0 0.2", undo.getAlpha() + " " + redo.getAlpha());
        undo.performClick();
        // Undo leaves no erase stroke and one brush stroke and swaps the dimming; redo swaps both
        // back.
        assertEquals("0 1 0.2 1.0", sticker.getErasePoints().size() + " " + sticker.getBrushPoints().size() + " " + undo.getAlpha() + " " + redo.getAlpha());
        redo.performClick();
        assertEquals("1 0 1.0 0.2", sticker.getErasePoints().size() + " " + sticker.getBrushPoints().size() + " " + undo.getAlpha() + " " + redo.getAlpha());

        // Tool 3 hides some of the transform panel's handles.
        tool(3);
        float half = 320 / 6f, scale = sticker.getScale();
        assertFalse(image().getSurfaceView().getImageTransformPanel().allHandlesVisible);
        // The corner starts at 45 degrees from the centre and the drag ends at 130 degrees at the
        // same distance, a turn of 85, yet the rotation lands on 90, and the unchanged distance
        // leaves the scale as it was.
        double a = Math.toRadians(45 + 85);
        drag(160 + half, 160 + half, 160 + (float) (half * Math.sqrt(2) * Math.cos(a)), 160 + (float) (half * Math.sqrt(2) * Math.sin(a)));
        assertEquals(90, sticker.getRotation(), 0.01);
        assertEquals(scale, sticker.getScale(), 0);
    }

    /**
     * Native graphics make the drawing real, so the saved pixels can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savingDrawsTheStickersWithTheirStrokesIntoThePicture() {
        File result = new File(tmp.getRoot(), "out/result.png");
        AppUtils.stickerResultPath = result.getPath();
        // With no sticker placed, the OK button finishes with RESULT_CANCELED.
        open().findViewById(R.id.btn_addok).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        open();
        place();
        tool(1);
        // The erase stroke runs along view y 160 from x 120 to 200, which is picture y 100 from x
        // 150 to 250; tool 2's stroke along the same line from x 120 to 150 covers picture x 150
        // to 187.5.
        drag(120, 160, 200, 160);
        tool(2);
        drag(120, 160, 150, 160);
        // Registered just before saving, so the finish event is the one caught.
        EventBus.getDefault().register(this);
        editor.findViewById(R.id.btn_addok).performClick();
        idle(500);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("AddStickerFinish true", event.get("type") + " " + event.get("value"));
        // View (x, y) is picture (1.25 x, 1.25 (y - 80)): the sticker covers 133 to 267 each way.
        Bitmap saved = BitmapFactory.decodeFile(result.getPath());
        int sticker = Color.rgb(233, 30, 99);
        // Worked through: (200, 60) and (230, 110) lie on the sticker away from both strokes,
        // (170, 100) was erased and then painted back by tool 2, (230, 100) stays erased so the
        // blue picture shows, and (20, 20) lies outside the sticker.
        assertEquals(sticker, saved.getPixel(200, 60));
        assertEquals(sticker, saved.getPixel(170, 100));
        assertEquals(Color.BLUE, saved.getPixel(230, 100));
        assertEquals(Color.BLUE, saved.getPixel(20, 20));
        assertEquals(sticker, saved.getPixel(230, 110));
    }

    @Test
    public void backAsksBeforeLeaving() {
        open();
        // A back key opens an ExitDialog; cancel closes it and keeps the editor, while OK on a
        // second dialog finishes the editor.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        dialog.findViewById(R.id.exit_cancel).performClick();
        assertFalse(dialog.isShowing() || editor.isFinishing());
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        assertTrue(editor.isFinishing());
    }
}
