package com.belnemex.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belnemex.gamesdk.base.CommonFunctionUtils;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.statistics.entity.Constants;

/**
 * The game's activation record: on the first start it stores the game id, the channel ids
 * (u_id, s_id, c_id) and the device id in the activate_xml preferences and logs them; later
 * calls find the record and do nothing.
 */
public class BelneMexManage {
    private static BelneMexManage instance;

    /**
     * Synchronized so that concurrent first calls all get the same instance.
     */
    public static synchronized BelneMexManage getInstance() {
        if (instance == null) {
            instance = new BelneMexManage();
        }
        return instance;
    }

    public void activateGame(Context context) {
        SharedPreferences activate = context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE);
        // Only DEVICE_ID marks the record as written; the other keys are not checked.
        if (activate.contains(Constants.DEVICE_ID)) {
            return;
        }
        // putString with a null value removes the key, so a null device id leaves the record
        // unmarked and the next call writes it again.
        activate.edit()
                .putString(Constants.GAME_ID, String.valueOf(Util.getIntFromMateData(context, "BELNEMEX_GAME_ID")))
                .putString(Constants.U_ID, CommonFunctionUtils.getAgentId(context))
                .putString(Constants.S_ID, CommonFunctionUtils.getSiteId(context))
                .putString(Constants.C_ID, CommonFunctionUtils.getCorpsId(context))
                .putString(Constants.DEVICE_ID, Util.getDeviceParams(context))
                .apply();
        // apply() writes to disk later but updates memory now, so getAll already shows the new
        // values.
        Log.i("belnemex", "game activated: " + activate.getAll());
    }
}
