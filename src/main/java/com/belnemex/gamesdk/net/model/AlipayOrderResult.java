package com.belnemex.gamesdk.net.model;

/**
 * Answer of the pay order actions (unionpay, wft_wx, wap_xw_wx): the order and what the pay
 * channel needs to start ("data").
 */
public class AlipayOrderResult extends BaseData {
    private String orderid;
    /**
     * Read as text; if the server sends an object, its JSON text is kept.
     */
    private String data;

    public String getOrderid() {
        return orderid;
    }

    public String getData() {
        return data;
    }
}
