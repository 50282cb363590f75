/*
 * Keeps the latest battery level and charging flag from each battery broadcast it receives, for
 * callers to read through the getters. The level starts at 0 and the flag at false until the first
 * broadcast arrives.
 */
package com.ralredex.mingli.safeverify.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryChangeReceiver extends BroadcastReceiver {

    private int mCurrentLevel;//当前电量
    private boolean mIsCharging;//是否正在充电中

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public boolean isCharging() {
        return mIsCharging;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra gives 0, which matches no case, so the charging flag keeps its
        // last value.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        //获取当前电量
        mCurrentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        switch (status) {
            //正在充电
            case BatteryManager.BATTERY_STATUS_CHARGING:
                //电池充满
            case BatteryManager.BATTERY_STATUS_FULL:
                //连接上电源
            case BatteryManager.BATTERY_PLUGGED_AC:
                //正在充电状态和充满电状态
                mIsCharging = true;
                break;
            //放电中状态  && 未充电状态
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING://未充电
                //未充电状态
                mIsCharging = false;
                break;
            // Any other status leaves mIsCharging unchanged.
            default:
                break;
        }
    }
}
