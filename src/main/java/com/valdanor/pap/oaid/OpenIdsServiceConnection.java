package com.valdanor.pap.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valdanor.pap.device.oaid.IdCallback;

/**
 * The connection to Huawei's OpenIds service: when it connects, the provider reads the OAID from
 * its binder and hands it to the callback.
 */
public class OpenIdsServiceConnection implements ServiceConnection {

    private final HuaweiOaidProvider provider;
    private final IdCallback idCallback;

    public OpenIdsServiceConnection(HuaweiOaidProvider provider, IdCallback idCallback) {
        this.provider = provider;
        this.idCallback = idCallback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A reconnect calls this again, so the callback can fire more than once.
        provider.handleBinder(service, idCallback);
    }

    /**
     * Nothing is reported on disconnect; if the service never connects, idCallback is never
     * called.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
