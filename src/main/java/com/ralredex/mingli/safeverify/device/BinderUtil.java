/*
 * Reads Binder metadata by reflection: the interface descriptor string, and an int
 * transaction-code constant declared in the binder's enclosing class.
 */
package com.ralredex.mingli.safeverify.device;

import android.os.RemoteException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class BinderUtil {

    /**
     * 反射调用IBinder的interfaceDescriptor
     */
    public static String getInterfaceDescriptor(Object binder)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getDeclaredMethod looks only in the binder's own class, so a method inherited from a
        // superclass throws NoSuchMethodException.
        return (String) binder.getClass().getDeclaredMethod("getInterfaceDescriptor").invoke(binder);

    }

    /**
     * 读取Binder外部类中的transactionId常量
     *
     * @param binder IBinder 实例
     * @param fieldName Binder中transactionId变量名
     * @return Binder中transactionId变量值
     */
    public static int getTransactionId(Object binder, String fieldName) throws RemoteException, NoSuchFieldException, IllegalAccessException {
        // getEnclosingClass is null for a top-level binder class, which makes the next line throw
        // NullPointerException.
        Class enclosingClass = binder.getClass().getEnclosingClass();
        Field field = enclosingClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        // For a static field, get ignores its argument. The value is cast to Integer and unboxed,
        // so a field of another type throws ClassCastException.
        return (int) field.get(binder);
    }
}
