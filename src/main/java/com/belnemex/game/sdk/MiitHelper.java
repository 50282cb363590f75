package com.belnemex.game.sdk;

import android.content.Context;

import com.valdanor.pap.device.oaid.IdCallback;
import com.valdanor.pap.oaid.HuaweiOaidProvider;

/**
 * Gets the device's OAID for the SDK. The OAID library (com.bun.miitmdid) is only initialised here
 * (ZTApplication's JLibrary.InitEntry); the id itself is asked through the OAID provider.
 */
public class MiitHelper {

    /**
     * Receives the OAID exactly as the provider hands it.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * Asks for the OAID; OnIdsAvalid is called later, once the provider's service answers.
     */
    public void getDeviceIds(Context context) {
        // A new provider on each call. When OnIdsAvalid runs, and on which thread, is up to the
        // provider.
        HuaweiOaidProvider provider = new HuaweiOaidProvider();
        provider.setContext(context);
        provider.requestOaid(new IdCallback() {
            @Override
            public void onIdReceived(String id) {
                appIdsUpdater.OnIdsAvalid(id);
            }
        });
    }
}
