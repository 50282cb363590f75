package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=shenzhoufu" (card pay): the order.
 */
public class ShenzhoufuResult extends BaseData {
    /**
     * Null when the answer has no orderid.
     */
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
