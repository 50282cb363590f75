package com.ralredex.mingli.safeverify.device.deviceid;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.ralredex.mingli.safeverify.device.BinderUtil;

public class IPhoneSubInfoUtil {

    /**
     * 直接向 "iphonesubinfo" 系统服务发 getDeviceId 事务读取 IMEI, 绕过 TelephonyManager;
     * 服务不在或无权限时返回 null
     */
    public static String getDeviceId(Context context) {
        // Both parcels are obtained before the try, so the finally always recycles both.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, "iphonesubinfo");
            // The proxy is an inner class of IPhoneSubInfo.Stub, where the transaction ids live.
            Object proxy = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, binder);
            // The token must be the service's descriptor, or the service refuses the call.
            data.writeInterfaceToken(BinderUtil.getInterfaceDescriptor(proxy));
            // This is sent as the transaction's calling-package argument.
            data.writeString(context.getPackageName());
            binder.transact(BinderUtil.getTransactionId(proxy, "TRANSACTION_getDeviceId"), data, reply, 0);
            // This rethrows an exception the service wrote back, such as a refused permission, so
            // it ends in the catch and the method returns null.
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            Log.e("belnemex", "getDeviceId: " + e);
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
