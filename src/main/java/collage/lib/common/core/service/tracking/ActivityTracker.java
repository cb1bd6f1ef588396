/*
 * Logs the simple class name of each activity as it is created, in brackets, for example
 * "[ShopActivity]", through the shared app config log. One shared instance is used, and register
 * hooks it into the application's lifecycle callbacks; only creation is logged.
 */
package collage.lib.common.core.service.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Writes each screen the user opens into the app log.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The simple name drops the package, so two activities with the same class name log alike.
        AppUtils.getConfig().addLog("[" + activity.getClass().getSimpleName() + "]");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
