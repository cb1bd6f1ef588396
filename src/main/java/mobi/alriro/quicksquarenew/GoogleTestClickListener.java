/*
 * Opens GoogleTestActivity from the home screen on each tap; unlike the settings handler, it
 * leaves the home screen running underneath.
 */
package mobi.alriro.quicksquarenew;

import android.content.Intent;
import android.view.View;

import mobi.alriro.common.activity.test.GoogleTestActivity;

class GoogleTestClickListener implements View.OnClickListener {
    final InsquareActivity target;
    GoogleTestClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(target, GoogleTestActivity.class);
        target.startActivity(intent);
    }
}
