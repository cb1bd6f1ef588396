/*
 * Single-picture tile handler: it sets the edit type to Onepic, then has the home screen open the
 * system image picker.
 */
package mobi.alriro.quicksquarenew;

import android.view.View;

import midatix.github.com.base_libs.activity.ads.BaseActivity;

class OnepicClickListener implements View.OnClickListener {
    final InsquareActivity target;
    OnepicClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        target.editType = BaseActivity.EditType.Onepic;
        target.openonepic();
    }
}
