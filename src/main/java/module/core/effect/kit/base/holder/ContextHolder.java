/*
 * Holds one Application in a public static field for code-wide access.
 */
package module.core.effect.kit.base.holder;

import android.app.Application;

public class ContextHolder {
    public static Application applicationRef;
}
