/*
 * Holds the SDK's shared values as static fields: string keys that other code uses to store and
 * look up entries, endpoint and credential settings, and int codes for Handler messages and
 * fragment choices. Most fields are final constants, but a few strings and the TEMP_PARAMS map are
 * process-wide state that any caller can change.
 */
package com.belnemex.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;


public class Constants {
	/**
	 * UAT_PATH and RELEASE_PATH differ only in their port.
	 */
	public static final String UAT_PATH = "http://dev.chinaebi.cn:19080/mercStandard/index.jsp";
	public static final String RELEASE_PATH = "http://dev.chinaebi.cn:29080/mercStandard/index.jsp";
	public static final String UAT = "uat";
	public static final String RELEASE = "release";
	public static final String FILE_NAME="belnemex";
	public static final String ENVIRONMENT_KEY="environment";

	public static final String server_url="https://msp.alipay.com/x.htm";

	public static final String return_url = "http://pay.example/api_v2/sdk/rsync_alipay.php";
	public static final String PFX_PATH = "client.p12";
	public static final String PFX_PASSWORD = "YOUR_PFX_PASSWORD";
	/**
	 * These six fields are not final, so any code can reassign them at runtime, and every reader
	 * sees the latest assignment for as long as the class stays loaded.
	 */
	public static String QQ_APPID = "";
	public static String WX_APPID = "YOUR_WX_APPID";
	public static String WX_SECRET = "";
	public static String NEWS_TITLE = "";
	public static String NEWS_CONTENT = "";
	public static String NEWS_ID = "";

	/**
	 * Key names are plain strings, so two fields holding the same text would read and write the
	 * same stored entry; a new key needs text that differs from every other key.
	 */
	public static final String BELNEMEX_LOGIN = "belnemex_login";
	public static final String BELNEMEX_ACCOUNT = "belnemex_account";
	public static final String BELNEMEX_PASSWORD = "belnemex_password";
	public static final String BELNEMEX_LAST_POP_STUTE = "belnemex_last_pop_stute";
	public static final String BELNEMEX_IS_AUTO_LOGIN = "belnemex_is_auto_login";
	public static final String BELNEMEX_IMAGE_LENGTH = "belnemex_image_length";
	public static final String BELNEMEX_PHONE_BIND = "belnemex_phone_bind";
	public static final String RESETPASSWORD_ACCOUNT = "resetpassword_account";
	public static final String BELNEMEX_IS_LOGIN_FIRST = "belnemex_islogin_first";
	public static final String BELNEMEX_LAST_IMG_PATH = "belnemex_last_img_path";
	public static final String BELNEMEX_PAY_PRICE = "belnemex_pay_price";

	public static final String BELNEMEX_ROLENAME = "game_role";
	public static final String GAME_ID = "belnemex_game_id";
	public static final String GAME_KEY = "belnemex_game_key";
	public static final String GAME_NAME = "belnemex_game_name";
	public static final String GAME_COIN_NAME = "belnemex_coin_name";
	public static final  String GAME_COIN_EXCHANGE_RATE = "belnemex_exchange_rate";
	public static final String GAME_RATE = "belnemex_rate";

	public static final String BELNEMEX_CHANNELID="BELNEMEX_CHANNELID";
	public static final String BELNEMEX_LGOIN_PLATFORMTYPE="belnemex_login_platformType";
	public static final String BELNEMEX_CALLBACK="belnemex_callback";
	public static final String BELNEMEX_IS_UPLOAD_SERVER = "belnemex_is_upload";
	public static final String BELNEMEX_IS_RESTART_SWITCH = "belnemex_is_restart_switch_account";
	/**
	 * Begins and ends with a slash so it can sit between a base directory and a file name when the
	 * parts are joined.
	 */
	public static final String BELNEMEX_PATH="/BelnemexDownload/";
	public static final String BELNEMEX_H5_VERSION="belnemex_h5_version";

	public static final String BELNEMEX_RECHARGE_NUMBER="belnemex_recharge_number";

	public static final String BELNEMEX_PERSONCENTER_RADIOBUTTON_NUMBER="belnemex_personcenter_radiobutton_number";

	/**
	 * Every int in this class has a distinct value, so a switch over a message code can tell them
	 * all apart; HANDLER_SUCCESS, HANDLER_ERROR and HANDLER_NET_ERROR sit outside the 10000 block,
	 * and HANDLER_ERROR is the negative of HANDLER_FLOATPOSITION.
	 */
	public static final int HANDLER_SUCCESS=1;
	public static final int HANDLER_ERROR=-10000;
	public static final int HANDLER_NET_ERROR=-9999;
	public static final int HANDLER_PERSONCENTER=10004;
	public static final int HANDLER_POPSHOW_RIGHT=10003;
	public static final int HANDLER_POPSHOW_LEFT=100023;
	public static final String BELNEMEX_CHECKBOX_STUTE_TEMP="belnemex_checkbox_stute_temp";

	/**
	 * The reference is final but the map is mutable and shared across the process; entries stay
	 * until they are removed, and HashMap gives callers no synchronization between threads.
	 */
	public static final Map<String,String> TEMP_PARAMS=new HashMap<String,String>();

	public static final int HANDLER_MSG=10005;
	public static final int HANDLER_MSGUPDATA=10006;
	public static final int HANDLER_GIFT=10007;
	public static final int HANDLER_DOWNLOAD=10008;
	public static final int HANDLER_FLOATPOSITION=10000;
	public static final int HANDLER_ATTACHTOVIEW=10001;
	public static final int HANDLER_RUNONBACKGROUND=10002;

	/**
	 * Fragment selectors use the same number range as the handler codes, so one switch can mix
	 * both without clashes.
	 */
	public static final int FRAGMENT_HOMEPAGE=10009;
	public static final int FRAGMENT_MSG=10010;
	public static final int FRAGMENT_GIFT=10011;
	public static final int FRAGMENT_DOWNLOAD=10012;
	public static final int HANDLER_GIFTPOP=10019;
	public static final int HANDLER_AFTERGITGIFT=10014;
	public static final int HANDLER_MSGUPDATAREFRESH=10015;
	public static final int HANDLER_AFTERGETGIFTREFRESH=10016;

	public static final int HANDLER_RUNONFOREGROUND=10017;
	public static final int HANDLER_ATTACHLEAVEVIEW=10018;

	public static final int HANDLER_POP_SHOW=10020;
	public static final int HANDLER_FLOAT_SMALL=10021;
	public static final int HANDLER_POSITION_RIGHT=10022;
	public static final int HANDLER_FLOAT_MOVE=10023;
	public static final int HANDLER_POPDISMISS=10024;
	public static final int HANDLER_POSITION_LEFT=10013;
	public static final int HANDLER_POP_HINT=10025;
	public static final int HANDLER_GETPHONE_VERIFICATIONCODE=10029;
	public static final int HANDLER_PHONE_ENTER=10028;
	public static final int HANDLER_PHONELOGIN=10030;
	public static final int HANDLER_GET_RANDOMACCOUNT=10031;
}
