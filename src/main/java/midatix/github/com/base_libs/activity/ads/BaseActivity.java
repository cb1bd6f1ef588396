package midatix.github.com.base_libs.activity.ads;

import android.app.Dialog;
import android.widget.ProgressBar;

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
    private Dialog processDialog;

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

    // A spinner over the screen that the user can't dismiss, while the screen works.
    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new Dialog(this);
            processDialog.setContentView(new ProgressBar(this));
            processDialog.setCancelable(false);
        }
        processDialog.show();
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
}
