package midatix.github.com.base_libs.activity.ads;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen. A screen whose content is drawn under the status bar returns true from
 * isNeedGetHole; its root is then padded in paddingRootView once its content is set.
 */
public class BaseActivity extends FragmentActivity {

    public enum EditType {
        Camera, Collage, Onepic
    }

    // What the user chose to edit, set before opencamera, opencollage or openonepic runs.
    public EditType editType;

    protected boolean isNeedGetHole() {
        return false;
    }

    protected void paddingRootView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isNeedGetHole()) {
            paddingRootView();
        }
    }

    public void opencamera() {
    }

    public void opencollage() {
    }

    public void openonepic() {
    }
}
