package com.belnemex.sdk.net.service;

import android.util.Base64;

import com.belnemex.gamesdk.net.context.ApplicationContext;
import com.belnemex.gamesdk.net.exception.NetworkException;
import com.belnemex.gamesdk.net.net.HttpCallResult;
import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.statistics.entity.Constants;

import javax.crypto.Cipher;

/**
 * Base of the services: the server's URLs (rebuilt by ZtConnectSDK.changeDomain when the domain
 * changes), the request signing template and the checks every call shares.
 */
public class BaseService extends HttpUtility {
    /** Request signing template; the app id is put in place of %s. */
    public static final String KEY = "SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX";

    /**
     * Not final: these are reassigned when the domain changes, so read them at call time instead
     * of copying them once.
     */
    public static String BASE_URL = "https://" + Constants.MAIN_DOMAIN + "/user/sdk_passport.php";
    public static String BASE_PAY_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/index.php";
    public static String BASE_DATAUP_URL = "https://" + Constants.MSDK_DOMAIN + "/getUserInfo.php";
    public static String BASE_PLATFORMSTATE = "https://" + Constants.MAIN_DOMAIN + "/user/state.php";
    public static String PAY_WFT_WAY = "https://" + Constants.MAIN_DOMAIN + "/user/p_change.php";
    public static String UPDATA_USERAPPINFO = "https://" + Constants.MSDK_DOMAIN + "/getAppList.php";
    public static String GETORDER_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getOrderID.php";
    public static String GETORDER_Discount_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getDiscountOrderID.php";
    public static String NEW_DATAS_URL = "https://" + Constants.MAIN_DOMAIN + "/api/sdk/game.php";

    /** Throws the call's error text when the call did not end with HTTP 200. */
    protected void transformsException(HttpCallResult result) throws Exception {
        if (result.state != CALLRESULT_OK) {
            throw new NetworkException(getErrMsg(result));
        }
    }

    /**
     * The device id encrypted with the server's private key (RSA), in URL-safe base64 so it goes
     * into a form field as it is. Fails while ApplicationContext has no key or no device id yet.
     */
    public static String encryptUDID() throws Exception {
        ApplicationContext ctx = ApplicationContext.shareContext();
        // PKCS#1 v1.5 padding takes 11 bytes, so the UTF-8 device id may be at most the key size
        // minus 11: 245 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, ctx.privateKey);
        byte[] encrypted = cipher.doFinal(ctx.UDID.getBytes("UTF-8"));
        // A 2048-bit key gives 256 bytes, which encode to 342 characters with no padding and no
        // line breaks.
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
