// Stand-in for Huawei's OpenIds binder interface (the service "com.uodis.opendevice.OPENIDS_SERVICE"
// in com.huawei.hwid) that HuaweiOaidProvider reads the OAID from. Only what is called: Stub,
// Stub.asInterface and getOaid. It answers binders of this process only (a test's own Stub).
package com.valdanor.pap.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OpenIdsService extends IInterface {

    String getOaid() throws RemoteException;

    /**
     * Without onTransact, unlike AIDL stubs, remote calls never reach getOaid.
     */
    abstract class Stub extends Binder implements OpenIdsService {
        private static final String DESCRIPTOR = "com.valdanor.pap.oaid.OpenIdsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null if it is not this process's OpenIdsService. */
        public static OpenIdsService asInterface(IBinder binder) {
            return binder == null ? null : (OpenIdsService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
