package com.belnemex.sdk;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's analytics events. Each uploadNN method names its event and values and hands them to
 * report(), the one path to the analytics service; that service is not part of this build, so
 * report() logs the event. The one-tap login (checkLogin) belongs to the same service.
 */
public class UmentUtils {

    /** True once the one-tap login service is initialised; it is not part of this build. */
    public static boolean isInitUment = false;

    public interface UmentListener {
        void onLogin(String loginResult);

        void onError();
    }

    /**
     * keyValues are key and value pairs in order, and each one is written with String.valueOf, so
     * null logs as "null".
     */
    private static void report(String event, Object... keyValues) {
        StringBuilder values = new StringBuilder();
        // A trailing key without a value is dropped: ("a", 1, "b") logs only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // The separator is put only between pairs, so no event starts with ", ".
            values.append(values.length() == 0 ? "" : ", ").append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        // For example, report("6_login", "type", 1, "success", true) logs "event 6_login {type=1,
        // success=true}".
        Log.i("belnemex", "event " + event + " {" + values + "}");
    }

    /** One-tap login with the given window size; without the service it fails at once (onError). */
    public static void checkLogin(Context context, int width, int height, UmentListener listener) {
        // The event records whether the service was initialised, before the failure is reported.
        report("one_tap_login", "width", width, "height", height, "available", isInitUment);
        // onError is called on the caller's thread before checkLogin returns, so the listener must
        // handle a synchronous callback.
        listener.onError();
    }

    /**
     * tookTime is logged as the caller formats it, with no unit added.
     */
    public static void upload2LoadconfigEvent(Context context, String tookTime, int state) {
        report("2_loadconfig", "took_time", tookTime, "state", state);
    }

    public static void upload3PriserverEvent(Context context, String domain) {
        report("3_priserver", "domain", domain);
    }

    public static void upload4SignupEvent(Context context, int type) {
        report("4_signup_click", "type", type);
    }

    /**
     * time and msg are logged as given, and a null msg shows as "null".
     */
    public static void upload5SignupEvent(Context context, int type, boolean success, String time, String msg) {
        report("5_signup", "type", type, "success", success, "time", time, "msg", msg);
    }

    /**
     * auto tells an automatic login apart from one the user started; both are logged under the
     * same event.
     */
    public static void upload6LoginEvent(Context context, int type, boolean success, String time, boolean auto, String msg) {
        report("6_login", "type", type, "success", success, "time", time, "auto", auto, "msg", msg);
    }

    public static void upload7LoginEvent(Context context, String item, String account) {
        // The account is written to the log exactly as passed.
        report("7_login_history", "item", item, "account", account);
    }

    public static void upload8LoginGetcodeEvent(Context context, boolean success) {
        report("8_login_getcode", "success", success);
    }

    public static void upload10ShowForgetPwdEvent(Context context) {
        report("10_show_forgetpwd");
    }

    public static void upload11ShowForgetPwdGetCodeEvent(Context context, boolean success) {
        report("11_forgetpwd_getcode", "success", success);
    }

    public static void upload12ChangePwdGetCodeEvent(Context context, boolean success) {
        report("12_changepwd_getcode", "success", success);
    }

    public static void upload14SelectServerEvent(Context context, String serverId) {
        report("14_select_server", "server_id", serverId);
    }

    public static void upload15CreateplayerEvent(Context context, String roleName) {
        report("15_create_player", "role_name", roleName);
    }

    public static void upload16StartGameUrlEvent(Context context) {
        report("16_start_game");
    }

    public static void upload17GameLevelEvent(Context context, String level) {
        report("17_game_level", "level", level);
    }

    public static void upload18ClickUcenterIconEvent(Context context) {
        report("18_click_ucenter_icon");
    }

    public static void upload19UcenterLoadEvent(Context context) {
        report("19_ucenter_load");
    }

    /**
     * item is the caller's own number for the entry tapped; it is logged unchanged.
     */
    public static void upload20UcenterClickEvent(Context context, int item) {
        report("20_ucenter_click", "item", item);
    }

    public static void upload21BindPhoneGetCodeEvent(Context context, boolean success) {
        report("21_bindphone_getcode", "success", success);
    }

    public static void upload22BindPhoneEvent(Context context, boolean success) {
        report("22_bindphone", "success", success);
    }

    public static void upload23ModifypassEvent(Context context, boolean success) {
        report("23_modifypass", "success", success);
    }

    public static void upload24BindidAutoshowEvent(Context context) {
        report("24_bindid_autoshow");
    }

    public static void upload25BindidEvent(Context context, boolean success) {
        report("25_bindid", "success", success);
    }

    public static void upload27GiftGetEvent(Context context, boolean success) {
        report("27_gift_get", "success", success);
    }

    public static void upload28GiftCopyEvent(Context context, boolean success) {
        report("28_gift_copy", "success", success);
    }

    public static void upload29ServiceClickEvent(Context context, int item) {
        report("29_service_click", "item", item);
    }

    public static void upload32PayGetOrderEvent(Context context, boolean success) {
        report("32_pay_getorder", "success", success);
    }

    public static void upload33PayPsptypeOkEvent(Context context, String callbackType) {
        report("33_pay_psptype_ok", "callback_type", callbackType);
    }

    public static void upload34PayEvent(Context context, boolean success) {
        report("34_pay", "success", success);
    }

    public static void upload35PhoneLoginClickEvent(Context context) {
        report("35_phonelogin_click");
    }

    public static void upload36LostpassStartClickEvent(Context context) {
        report("36_lostpass_start_click");
    }

    public static void upload37MloginGetcodeClickEvent(Context context) {
        report("37_mlogin_getcode_click");
    }

    public static void upload38BindPhoneGetCodeClickEvent(Context context) {
        report("38_bindphone_getcode_click");
    }

    public static void upload39BindPhoneClickEvent(Context context) {
        report("39_bindphone_click");
    }

    public static void upload40ModifypassStartClickEvent(Context context) {
        report("40_modifypass_start_click");
    }

    public static void upload41BindidStartClickEvent(Context context) {
        report("41_bindid_start_click");
    }

    public static void upload42LostpassGetcodeClickEvent(Context context) {
        report("42_lostpass_getcode_click");
    }

    public static void upload43ShowPageEvent(Context context, int page) {
        report("43_show_page", "page", page);
    }

    public static void upload44LoginBtnForEvent(Context context, int button) {
        report("44_login_btn", "button", button);
    }

    public static void upload45PriserverFailEvent(Context context, String msg) {
        report("45_priserver_fail", "msg", msg);
    }

    public static void upload46IsNewUserEvent(Context context, boolean isNewUser) {
        report("46_is_new_user", "new_user", isNewUser);
    }

    /**
     * price is logged as the caller's int, in whatever unit it uses.
     */
    public static void upload58UcPay(Context context, int price) {
        report("58_uc_pay", "price", price);
    }
}
