/*
 * Groups process-wide constants: string key texts (mostly lowercase with a belnemex_ prefix),
 * integer codes named for handler messages and fragments, two full URLs, a path segment, and three
 * non-final static values that any class can read or reassign at run time. The class runs no
 * logic; it only supplies shared names so callers agree on the same values.
 */
package com.belnemex.mobile.utils;

public class Constants {

    /**
     * Callers receive each key's text, not its Java name, so renaming a field is harmless but
     * editing a string changes the value every caller uses.
     */
    public static final String BELNEMEX_CHECKBOX_STUTE_TEMP = "belnemex_checkbox_stute_temp";
    /**
     * Non-final and static, so this is one flag shared by the whole process; it starts as true and
     * any caller may flip it.
     */
    public static boolean CAN_REGISGER = true;// 当前是否可以注册
    /**
     * Unlike the key names around it, this field and the next hold complete URLs that are handed
     * out unchanged.
     */
    public static final String return_url = "http://pay.payhost.example/api_v2/sdk/rsync_alipay.php";
    public static final String server_url = "https://msp.alipay.com/x.htm";
    public static final String BELNEMEX_ACCOUNT = "belnemex_account";
    public static final String BELNEMEX_PASSWORD = "belnemex_password";
    /**
     * Its text is game_role, without the belnemex_ prefix that the other keys carry.
     */
    public static final String BELNEMEX_ROLENAME = "game_role";
    public static final String BELNEMEX_ORDERID = "belnemex_orderid";
    public static final String BELNEMEX_RECHARGE_NUMBER = "belnemex_recharge_number";

    public static final String BELNEMEX_PERSONCENTER_RADIOBUTTON_NUMBER = "belnemex_personcenter_radiobutton_number";
    /**
     * The handler and fragment codes below are all distinct: 10000 to 10025, plus 100023 and
     * -10000. A new code must avoid these so that switches on them stay unambiguous.
     */
    public static final int HANDLER_FLOATPOSITION = 10000;
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_ATTACHTOVIEW = 10001;
    public static final int HANDLER_ATTACHLEAVEVIEW = 10018;
    public static final int HANDLER_POPSHOW_LEFT = 100023;
    public static final int HANDLER_POSITION_LEFT = 10013;
    public static final int HANDLER_POP_SHOW = 10020;
    public static final int HANDLER_FLOAT_SMALL = 10021;
    public static final int HANDLER_POSITION_RIGHT = 10022;
    public static final int HANDLER_FLOAT_MOVE = 10023;
    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POPSHOW_RIGHT = 10003;
    public static final int HANDLER_PERSONCENTER = 10004;
    public static final int HANDLER_GIFT = 10007;
    public static final int HANDLER_DOWNLOAD = 10008;
    public static final int HANDLER_POP_HINT = 10025;
    public static final int HANDLER_MSGUPDATA = 10006;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_MSGUPDATAREFRESH = 10015;
    public static final int HANDLER_GIFTPOP = 10019;
    public static final int HANDLER_AFTERGITGIFT = 10014;
    public static final int HANDLER_AFTERGETGIFTREFRESH = 10016;
    public static final int HANDLER_MSG = 10005;
    public static final int HANDLER_ERROR = -10000;
    public static final int FRAGMENT_MSG = 10010;
    public static final int FRAGMENT_GIFT = 10011;
    public static final int FRAGMENT_DOWNLOAD = 10012;
    public static final int FRAGMENT_HOMEPAGE = 10009;
    /**
     * Both doubles are non-final, start at 10 and 0, and are shared, writable state for the whole
     * process.
     */
    public static double ZHEKOU = 10;
    public static double YSDKPRICE = 0;

    public static final String GAME_NAME = "belnemex_game_name";
    public static final String GAME_ID = "belnemex_game_id";
    public static final String GAME_KEY = "belnemex_game_key";
    public static final String GAME_RATE = "belnemex_rate";

    public static final String BELNEMEX_LAST_POP_STUTE = "belnemex_last_pop_stute"; // 存取上次小弹窗状态
    public static final String BELNEMEX_CALLBACK = "belnemex_callback";
    public static final String BELNEMEX_LAST_IMG_PATH = "belnemex_last_img_path";

    /**
     * The stored text is belnemex_login_platformType, whatever the field name's spelling.
     */
    public static final String BELNEMEX_LGOIN_PLATFORMTYPE = "belnemex_login_platformType";// 标记登录平台

    public static final String BELNEMEX_IS_LOGIN_FIRST = "belnemex_islogin_first";// 是否为第一次登录
    public static final String BELNEMEX_IS_RESTART_SWITCH = "belnemex_is_restart_switch_account";// 是否重启切换账号

    public static final String BELNEMEX_IMAGE_LENGTH = "belnemex_image_length";
    /**
     * It starts and ends with a slash, so it can sit between a base directory and a file name
     * without adding separators.
     */
    public static final String BELNEMEX_PATH = "/BelnemexDownload/";

    public static final String BELNEMEX_INTERVAL_TIME = "belnemex_interval_time";
    public static final String BELNEMEX_IS_OPEN_PROMPT = "belnemex_is_open_prompt"; // 是否开启提示
    public static final String BELNEMEX_IS_UPLOAD_SERVER = "belnemex_is_upload";
    public static final String GAME_COIN_EXCHANGE_RATE = "belnemex_exchange_rate";
    public static final String GAME_COIN_NAME = "belnemex_coin_name";
    public static final String BELNEMEX_PAY_PRICE = "belnemex_pay_price";
    public static final String BELNEMEX_PHONE_BIND = "belnemex_phone_bind";



}
