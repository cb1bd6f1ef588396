/*
 * Camera tile handler: it records Camera as the home screen's edit type, then asks the home screen
 * to open the camera.
 */
package mobi.alriro.quicksquarenew;

import android.view.View;

import midatix.github.com.base_libs.activity.ads.BaseActivity;

class CameraClickListener implements View.OnClickListener {
    final InsquareActivity target;
    CameraClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        target.editType = BaseActivity.EditType.Camera;
        target.opencamera();
    }
}
