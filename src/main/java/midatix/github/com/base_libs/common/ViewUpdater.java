package midatix.github.com.base_libs.common;

/**
 * A screen that redraws what a purchase changed.
 */
public interface ViewUpdater {
    void updateView();
}
