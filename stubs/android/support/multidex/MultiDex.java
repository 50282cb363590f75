// Stand-in for android.support.multidex.MultiDex (support library, not served here):
// the platform loads every dex itself since API 21, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
