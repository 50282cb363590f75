package com.belnemex.example;

import com.belnemex.mobile.utils.PingUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

import gameserver.GameServer;

/**
 * Starts the game server stand-in on this machine and points the SDK's domains at it, the way
 * ZtConnectSDK.changeDomain does after a domain switch, and its network ping at this machine.
 * Call it before the first HTTPS request.
 */
public final class LocalServer {

    private LocalServer() {
    }

    /**
     * The two domains are set first because every URL below is built from them. The URLs are plain
     * strings, so changing a domain later does not move them.
     */
    public static GameServer start() {
        GameServer server = GameServer.start();
        Constants.MAIN_DOMAIN = server.authority();
        Constants.MSDK_DOMAIN = server.authority();
        // The ping gets a bare host name rather than the server's authority.
        PingUtils.HOST = "localhost";
        BaseService.BASE_URL = "https://" + Constants.MAIN_DOMAIN + "/user/sdk_passport.php";
        BaseService.BASE_PAY_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/index.php";
        // The data upload and app-list URLs use MSDK_DOMAIN; the rest use MAIN_DOMAIN. Both name
        // the same local server here.
        BaseService.BASE_DATAUP_URL = "https://" + Constants.MSDK_DOMAIN + "/getUserInfo.php";
        BaseService.BASE_PLATFORMSTATE = "https://" + Constants.MAIN_DOMAIN + "/user/state.php";
        BaseService.PAY_WFT_WAY = "https://" + Constants.MAIN_DOMAIN + "/user/p_change.php";
        BaseService.UPDATA_USERAPPINFO = "https://" + Constants.MSDK_DOMAIN + "/getAppList.php";
        BaseService.GETORDER_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getOrderID.php";
        BaseService.GETORDER_Discount_URL = "https://" + Constants.MAIN_DOMAIN + "/pay/sdk/getDiscountOrderID.php";
        BaseService.NEW_DATAS_URL = "https://" + Constants.MAIN_DOMAIN + "/api/sdk/game.php";
        return server;
    }
}
