/*
 * Holds shared static values for the statistics code: server host names, an SDK version string,
 * string keys such as c_id or device_id, yes/no strings, and several non-final fields (permission
 * flag, platform, device checks, age level) that any class can read or reassign at runtime.
 */
package com.belnemex.statistics.entity;

public class Constants {
    /**
     * 融合中心主服务器域名
     */
    public static String MAIN_DOMAIN = "api.sdkhost.example"; //分隔提交用的主域名
    public static String MSDK_DOMAIN = "mm.sdkhost.example";  //日志信息提交域名
    /**
     * Unassigned here, so it reads as 0 until some code sets it; SDK_PLATFORM likewise starts at
     * 0.
     */
    public static int IS_PERMISSION;
    public static String SDK_VERSION = "4.8";
    public static final String KEY = "YOUR_SIGN_KEY";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static int SDK_PLATFORM;
    public static String BASE_WWW_HOST = "api.sdkhost.example";

    /**
     * 是否虚拟摄像头
     */
    public static String virtual = "1";
    /**
     * 是否ROOT
     */
    public static boolean root = false;
    /**
     * 是否为模拟器
     */
    public static String cpu = "x86";

    public static final String C_ID = "c_id";
    public static final String S_ID = "s_id";
    public static final String DEVICE_ID = "device_id";
    public static final String U_ID = "u_id";
    public static final String GAME_ID = "game_id";
    public static final String ACTIVATE_XML = "activate_xml";
    /**
     * 标记渠道包
     */
    public static final String FLAG = "zantaiflag";

    public static final String TT_CHANNEL = "tt_channel";

    /**
     * 游戏对应年龄段
     */
    public static int ageLevel = 0;
}
