// Stand-in for the MSA OAID library's com.bun.miitmdid.core.JLibrary, whose InitEntry the app class
// calls once at start-up to set the library up. There is no library to set up here: it logs the call.
// The OAID itself is asked through com.valdanor.pap.oaid.HuaweiOaidProvider (MiitHelper).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("belnemex", "JLibrary.InitEntry " + context.getPackageName());
    }
}
