// Stand-in for com.android.internal.telephony.IEmulatorCheck, the AIDL binder interface that
// SafeManager reads from the bound CheckService. Only what is called: Stub (a Binder that CheckService
// extends), Stub.asInterface and isEmulator. It answers binders of this process only.
package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEmulatorCheck extends IInterface {

    boolean isEmulator() throws RemoteException;

    /**
     * Unlike an AIDL-generated stub it has no onTransact, so another process cannot call
     * isEmulator.
     */
    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.android.internal.telephony.IEmulatorCheck";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface of the binder, or null if it is not this process's IEmulatorCheck. */
        public static IEmulatorCheck asInterface(IBinder binder) {
            return binder == null ? null : (IEmulatorCheck) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
