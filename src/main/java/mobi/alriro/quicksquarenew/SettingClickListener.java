/*
 * Opens the settings screen and finishes the home screen, so leaving settings does not return to
 * this home instance.
 */
package mobi.alriro.quicksquarenew;

import android.content.Intent;
import android.view.View;

import mobi.alriro.quicksquarenew.activity.SetingActivity;

class SettingClickListener implements View.OnClickListener {
    final InsquareActivity target;
    SettingClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(target, SetingActivity.class);
        target.startActivity(intent);
        target.finish();
    }
}
