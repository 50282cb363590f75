package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belnemex.gamesdk.net.model.LoginInfo;
import com.belnemex.gamesdk.statistics.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login-screen helpers: the saved accounts list, dip to px, saving a picture, the QQ app id. The
 * stored settings and screen size are ImageUtils' (the same preferences file).
 */
public class ZtUtils extends ImageUtils {

    /** The saved accounts as a JSON array of {"u": account, "p": password}, oldest first. */
    public static String saveLoginInfo(List<LoginInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : list) {
                // JSONObject.put with a null value leaves the key out; getLoginInfo then reads it
                // back as "".
                array.put(new JSONObject().put("u", info.getU()).put("p", info.getP()));
            }
        } catch (JSONException e) {
            // A failure stops the loop, and the accounts put before it are still returned.
            e.printStackTrace();
        }
        return array.toString();
    }

    /** Reads back what saveLoginInfo wrote; empty or unreadable text gives an empty list. */
    public static List<LoginInfo> getLoginInfo(String text) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        // Both null and "" give the empty list.
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object; the accounts read before
                // that are kept.
                JSONObject o = array.getJSONObject(i);
                LoginInfo info = new LoginInfo();
                info.setU(o.optString("u"));
                info.setP(o.optString("p"));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel, for example 10 dip at density
        // 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Adds the picture to the device's gallery (MediaStore). */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The title is "belnemex_" plus the current milliseconds, so two pictures saved apart in
        // time get different titles.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "belnemex_" + System.currentTimeMillis(), null);
    }

    /** Takes the QQ app id from the host app's meta-data "QQ_APPID", when it ships one. */
    public static void initQQParam(Activity activity) {
        String qqAppId = Util.getStringFromMateData(activity, "QQ_APPID");
        // Without the meta-data, Constants.QQ_APPID keeps the value it had.
        if (qqAppId != null) {
            Constants.QQ_APPID = qqAppId;
        }
    }
}
