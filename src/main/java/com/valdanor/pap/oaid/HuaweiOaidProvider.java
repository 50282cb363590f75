/*
 * Obtains the oaid from an open ids service. requestOaid binds to the service in the package named
 * on the intent, using the inherited context and a connection that holds this provider and the
 * callback. handleBinder turns a binder into the id, stores it in the inherited oaid field and
 * reports it to the callback.
 */
package com.valdanor.pap.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valdanor.pap.device.oaid.IdCallback;
import com.valdanor.pap.device.oaid.IdentifierProvider;
import com.valdanor.pap.utils.LogUtil;

public class HuaweiOaidProvider extends IdentifierProvider {
    void handleBinder(IBinder iBinder, IdCallback idCallback){
        try {
            oaid = OpenIdsService.Stub.asInterface(iBinder).getOaid();
            if (idCallback != null){
                idCallback.onIdReceived(oaid);
            }
            LogUtil.info("Identifier", oaid);
        }catch (Throwable th){
            LogUtil.error("Identifier", th.getMessage());
        }

        // This is set even when reading the id throws, so it marks that a binder was handled, not
        // that oaid holds a value.
        initialized = true;
    }

    private void bindOpenIdsService(Context context, IdCallback idCallback){
        Intent intent=new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        try {
            context.bindService(intent, new OpenIdsServiceConnection(this, idCallback), Context.BIND_AUTO_CREATE);
        }catch (Exception exception){
            LogUtil.error("Identifier", exception.getMessage());
        }
    }

    @Override
    public String getOaid() {
        // Returns only the stored field, which is set once handleBinder has read it.
        return oaid;
    }

    @Override
    public void requestOaid(IdCallback idCallback) {
        bindOpenIdsService(context, idCallback);
    }
}
