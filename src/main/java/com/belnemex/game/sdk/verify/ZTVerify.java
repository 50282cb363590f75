/*
 * Obtains a login token from the server for the current player. auth adds the device OAID to the
 * caller's JSON extension, builds the query parameters and an MD5 sign, and sends a GET request.
 * It then hands the response text to parseAuthResult. parseAuthResult turns the JSON reply into a
 * ZTToken and, when the reply carries a message, shows it as HTML in a dialog on the UI thread.
 * Every failure path returns a ZTToken from the no-argument constructor instead of null.
 */
package com.belnemex.game.sdk.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.utils.ZTEncryptUtils;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.sdk.net.ZTHttpUtil;
import com.belnemex.statistics.entity.Constants;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZTVerify {
    /**
     * The request parameters are appended to this base as a query string.
     */
    private static final String URL_GETTOKEN = "https://" + Constants.MAIN_DOMAIN + "/user/getToken/";

    /**
     * extInfo must be JSON object text; if it is not, the JSONException is caught and extInfo is
     * sent unchanged, without the oaid field.
     */
    public static ZTToken auth(Activity activity, String extInfo) {
        ZTToken result;
        try {
            //增加OAID设备编号
            JSONObject extJson = new JSONObject(extInfo);
            // The + "" concatenation turns a null OAID into the text "null" rather than dropping
            // the field.
            extJson.put("oaid", ZTSDK.getInstance().getOAID() + "");
            extInfo = extJson.toString();
        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appID", ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "");
            params.put("channelID", ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "");
            params.put("extension", extInfo);
            params.put("sdkVersionCode", Constants.SDK_VERSION);

            // The sign input joins appID, channelID and extension as key=value pairs with no
            // separator, then appends the app key. For example, appID 10 and channelID 2 give
            // "appID=10channelID=2extension={...}" plus the key. sdkVersionCode is sent but is not
            // part of the sign.
            StringBuilder sb = new StringBuilder();
            sb.append("appID=").append(ZTHttpUtils.getIntFromMateData(activity, "BELNEMEX_GAME_ID") + "");
            sb.append("channelID=").append(ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "");
            sb.append("extension=").append(extInfo);
            sb.append(ZTHttpUtils.getStringFromMateData(activity, "BELNEMEX_APP_KEY"));
            String sign = ZTEncryptUtils.md5(sb.toString()).toLowerCase();
            Log.i("belnemex","sign_old : "+sign);
            params.put("sign", sign);


            StringBuffer url = new StringBuffer(URL_GETTOKEN);
            url.append("?");
            // HashMap gives no fixed order, so the parameter order in the URL can vary. Each value
            // is URL-encoded as UTF-8, and a trailing "&" follows the last pair.
            for (String key : params.keySet()) {
                url.append(key);
                url.append("=");
                url.append(URLEncoder.encode(params.get(key), "UTF-8")+"&");
            }
            Log.i("belnemex","url"+url.toString());
            // auth returns only after this call hands back the response text, so the calling
            // thread waits for the network.
            String strResult = ZTHttpUtil.sendGetRequestSync(url.toString());
            Log.i("belnemex","params"+params);
            Log.i("belnemex", "The sign is " + sign + ", The auth result is " + strResult);
            result = parseAuthResult(strResult);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ZTToken();
        }
        return result;
    }

    private static ZTToken parseAuthResult(String data) {
        //参数解析校验
        ZTToken token;
        if (data == null || TextUtils.isEmpty(data)) {
            token = new ZTToken();
            return token;
        }
        try {
            JSONObject jsonObj = new JSONObject(data);
            int state = jsonObj.getInt("ret");
            // Only ret == 1 counts as success. Any other value gives an empty token, and a missing
            // "ret" throws JSONException, which also gives an empty token.
            if (state != 1) {
                Log.d("belnemex", "auth failed. the state is " + state);
                token = new ZTToken();
            } else {
                final JSONObject jsonData = jsonObj.getJSONObject("data");
                try {
                    if (jsonData.has("str_mess")&&jsonData.getString("str_mess")!= null) {
                        Log.e("belnemex", "str_mess");
                        // The dialog is posted to the SDK context's UI thread because parsing may
                        // run on the network thread. Parsing then goes on without waiting for the
                        // dialog.
                        ZTSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialog= new AlertDialog.Builder(ZTSDK.getInstance().getContext(),android.R.style.Theme_Material_Dialog);
                                final TextView tv = new TextView(ZTSDK.getInstance().getContext());
                                tv.setPadding(20,20,20,20);
                                // Lets links inside the server's HTML message be tapped.
                                tv.setMovementMethod(LinkMovementMethod.getInstance());
                                try {
                                    tv.setText(Html.fromHtml(jsonData.getString("str_mess")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                alertDialog.setTitle("提示");
                                alertDialog.setView(tv);
                                alertDialog.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.d("belnemex", "userID:" + jsonData.getInt("userID") + ", sdkUserID:"
                        + jsonData.getString("sdkUserID") + ", username:" + jsonData.getString("username")
                        + ", sdkUserName:" + jsonData.getString("sdkUserName")
                        +", extension"+ jsonData.getString("extension"));
                // Any of the six fields missing from "data" throws JSONException, which is caught
                // below and yields an empty token.
                token = new ZTToken(jsonData.getInt("userID"), jsonData.getString("sdkUserID"),
                        jsonData.getString("username"), jsonData.getString("sdkUserName"),
                        jsonData.getString("token"),jsonData.getString("extension"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            token = new ZTToken();
        }
        return token;
    }
}
