package app.base;

import android.app.Application;

/**
 * Base of the application class; the application fills its process-wide state in onCreate.
 */
public class BaseApplication extends Application {
}
