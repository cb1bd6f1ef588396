package mobi.alriro.quicksquarenew;

import android.content.Intent;
import android.view.View;

import com.example.module_setting.SettingActivity;

/**
 * The home screen finishes after starting settings, so it is not left beneath it.
 */
class SettingClickListener implements View.OnClickListener {
    final InsquareActivity target;
    SettingClickListener(InsquareActivity target) {
        this.target = target;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(target, SettingActivity.class);
        target.startActivity(intent);
        target.finish();
    }
}
