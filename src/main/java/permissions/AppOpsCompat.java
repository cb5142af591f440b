package permissions;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.annotation.RequiresApi;
import androidx.core.app.AppOpsManagerCompat;

/** App-op calls of the permission check: androidx's proxy note, and the API 29 calls it keeps to itself. */
public final class AppOpsCompat {
    private AppOpsCompat() {
    }

    public static int noteProxyOpNoThrow(Context context, String op, String proxiedPackageName) {
        return AppOpsManagerCompat.noteProxyOpNoThrow(context, op, proxiedPackageName);
    }

    @RequiresApi(29)
    public static final class Api29 {
        private Api29() {
        }

        public static AppOpsManager getSystemService(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
            return manager.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }
    }
}
