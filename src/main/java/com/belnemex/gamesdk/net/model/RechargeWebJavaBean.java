package com.belnemex.gamesdk.net.model;

/**
 * Answer of the web pay actions: the order and the pay page to open.
 */
public class RechargeWebJavaBean extends BaseData {
    private String orderid;
    private String url;

    public String getOrderid() {
        return orderid;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Prints ret, orderid and url; msg is left out.
        return "RechargeWebJavaBean{ret=" + getRet() + ", orderid='" + orderid + "', url='" + url + "'}";
    }
}
