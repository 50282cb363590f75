/*
 * Builds a JSON description of the device: an emulator flag, a root flag, the device id and the
 * CPU ABI. The synchronous env fills these from helper classes. The callback form then binds to
 * CheckService over Binder, unless the CPU text already contains x86. It asks the service whether
 * this is an emulator, overwrites the flag and reports the same object through the callback. Root
 * is judged by up to three checks in order: which su, a search for su files under the system bin
 * and xbin trees, and finally running su.
 */
package com.ralredex.mingli.safeverify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.internal.telephony.IEmulatorCheck;
import com.ralredex.mingli.safeverify.device.AndroidDeviceIMEIUtil;
import com.ralredex.mingli.safeverify.device.ShellAdbUtils;
import com.ralredex.mingli.safeverify.device.deviceid.IPhoneSubInfoUtil;
import com.ralredex.mingli.safeverify.device.emulator.EmuCheckUtil;
import com.ralredex.mingli.safeverify.device.jni.CheckService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeManager {

    public interface CallBack {
        void onComplete(JSONObject jsonObject);
    }

    static {
        // Loaded in the static initializer, so a missing library makes the first use of
        // SafeManager throw an error.
        System.loadLibrary("native-lib");
    }

    /**
     * 当前设备环境描述信息
     */
    protected static JSONObject env(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            //设备是否虚拟
            boolean mayOnEmulator = EmuCheckUtil.mayOnEmulator(context);
            // The flag is inverted relative to the check: 0 means an emulator is suspected and 1
            // means it is not. The bound service may replace it later, and 2 marks a failed remote
            // call.
            jsonObject.put("virtual", mayOnEmulator == true ? 0 : 1);
            //是否root
            jsonObject.put("root", isRoot());
            //设备imei
            String mIMEI = IPhoneSubInfoUtil.getDeviceId(context);
            // An empty or null id is stored as "0", so the key holds a string even without an id.
            jsonObject.put("imei", TextUtils.isEmpty(mIMEI) ? "0" : mIMEI);
            //cpu维度信息
            jsonObject.put("cpu", AndroidDeviceIMEIUtil.getCpuAbi());
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, so later keys can be missing while earlier
            // ones stay.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 当前设备环境描述信息
     */
    public static void env(final Context context, final CallBack callBack) {
        if (callBack != null) {
            final JSONObject jsonObject = env(context);
            // optString gives an empty string when cpu is missing, so that case also goes to the
            // service check, while an x86 ABI skips the service and reports at once.
            if (jsonObject.optString("cpu").contains("x86")) {
                callBack.onComplete(jsonObject);
            }else {
                //检查当前是否在模拟器中运行
                Intent service = new Intent(context, CheckService.class);
                // bindService connects asynchronously, so this method returns first and the
                // callback fires later from the connection callbacks on the main thread.
                context.bindService(service, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        IEmulatorCheck checkServiceInterface;
                        checkServiceInterface = IEmulatorCheck.Stub.asInterface(service);
                        if (checkServiceInterface != null) {
                            try {
                                boolean result = checkServiceInterface.isEmulator();
                                // The service's answer replaces the local emulator check, and a
                                // positive result also sets cpu to x86.
                                jsonObject.put("virtual", result == true ? 0 : 1);
                                if (result == true) {
                                    jsonObject.put("cpu", "x86");
                                }
                            } catch (RemoteException e) {
                                try {
                                    // A failed remote call is recorded as 2, distinct from the 0
                                    // and 1 answers.
                                    jsonObject.put("virtual", 2);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The service is unbound whatever the check gave. This runs even when
                        // asInterface returns null, so the callback always fires once per connection.
                        context.unbindService(this);
                        callBack.onComplete(jsonObject);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // If the service goes away while bound, the object is reported with
                        // whatever the check had set so far.
                        callBack.onComplete(jsonObject);
                    }
                }, Context.BIND_AUTO_CREATE);
                // The service is also started, so it stays alive independently of the binding.
                context.startService(new Intent(context, CheckService.class));
            }
        }
    }

    /**
     * 遍历目录
     */
    public static JSONArray getAllFiles(String rootPath, String nameFile) {
        File dir = new File(rootPath);
        dir.setReadable(true);
        JSONArray jsonArray = new JSONArray();
        if (!dir.exists()) {
            return jsonArray;
        }
        // listFiles returns null for unreadable or non-directory paths, which leaves the array
        // empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String absolutePath = file.getAbsolutePath();
                    String name = file.getName();
                    try {
                        // Only exact name matches are kept, each as an object holding the name and
                        // the absolute path.
                        if (name.equals(nameFile)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", name);
                            jsonObject.put("path", absolutePath);
                            jsonArray.put(jsonObject);
                        }
                    } catch (Exception e) {
                        // An exception while recording a match returns what was gathered so far
                        // and skips the remaining entries.
                        return jsonArray;
                    }
                } else if (file.isDirectory()) {
                    String path = file.getAbsolutePath();
                    // Subdirectories are searched recursively and their matches appended, so the
                    // result is one flat array in listing order.
                    JSONArray below = getAllFiles(path, nameFile);
                    for (int i = 0; i < below.length(); i++) {
                        jsonArray.put(below.opt(i));
                    }
                } else {
                    // An entry that is neither a file nor a directory ends the scan early with the
                    // matches found so far.
                    return jsonArray;
                }
            }
        }
        return jsonArray;
    }

    /**
     * 是否root
     */
    public static boolean isRoot() {
        boolean bool = false;
        //该设备 是否有 su 工具
        if (ShellAdbUtils.execCommand("which su", false).result == 0) {
            bool = true;
        }
        if (!bool) {
            //判断常用目录 是否有 su
            int suFileNumBIN = getAllFiles(Environment.getRootDirectory() + "/bin/", "su").length();
            int suFileNumXBIN = getAllFiles(Environment.getRootDirectory() + "/xbin/", "su").length();
            if (suFileNumBIN > 0 || suFileNumXBIN > 0) {
                bool = true;
            } else {
                bool = false;
            }
            //直接执行 su 命令
            if (!bool) {
                ShellAdbUtils.CommandResult result = ShellAdbUtils.execCommand("su", false);
                // Running su counts as root when it exits with 0, or when its error text,
                // lower-cased and trimmed, equals the fixed denial string.
                if (result.result == 0 || result.errorMsg.toLowerCase().trim().equals("permissiondenied")) {
                    bool = true;
                } else {
                    bool = false;
                }
            }
        }
        return bool;
    }
}
