package midatix.github.com.base_libs.sticker;

/**
 * The undo and redo buttons of a sticker's strokes: up is true while a stroke can be redone, down
 * while one can be undone.
 */
public interface ButtonStateListener {
    void btshow(boolean up, boolean down);
}
