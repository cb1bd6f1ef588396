/*
 * Opens the subscription screen over the home screen, which stays alive, with a top-to-bottom
 * enter animation instead of the default transition.
 */
package mobi.alriro.quicksquarenew;

import android.content.Intent;
import android.view.View;

class SubClickListener implements View.OnClickListener {
    final InsquareActivity target;
    SubClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(target, SubActivity2.class);
        target.startActivity(intent);
        target.overridePendingTransition(R.anim.animation_enter_top_to_bottom, R.anim.activity_gradient_hide);
    }
}
