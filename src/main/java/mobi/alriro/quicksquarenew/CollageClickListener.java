/*
 * Collage tile handler: it marks the home screen's edit type as Collage before opening the gallery
 * through the home screen's opencollage.
 */
package mobi.alriro.quicksquarenew;

import android.view.View;

import midatix.github.com.base_libs.activity.ads.BaseActivity;

class CollageClickListener implements View.OnClickListener {
    final InsquareActivity target;
    CollageClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        target.editType = BaseActivity.EditType.Collage;
        target.opencollage();
    }
}
