// Stand-in for android.support.v4.app.ActivityCompat (support library, not served here): thin calls to the platform API.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // API 23 and up only. The support library answers older devices through the result
        // callback instead.
        activity.requestPermissions(permissions, requestCode);
    }
}
