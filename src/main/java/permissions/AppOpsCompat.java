/*
 * Collects app-op calls that need API 29 in a nested class, so callers keep them behind an API 29
 * check.
 */
package permissions;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.annotation.RequiresApi;

/** App-op calls of the permission check: the API 29 calls that androidx keeps to itself. */
public final class AppOpsCompat {
    private AppOpsCompat() {
    }

    @RequiresApi(29)
    public static final class Api29 {
        private Api29() {
        }

        public static AppOpsManager getSystemService(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
            // A denied operation comes back as a mode value rather than an exception.
            return manager.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }
    }
}
