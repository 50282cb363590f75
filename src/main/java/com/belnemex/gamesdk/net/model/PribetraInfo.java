package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=sdk_pribetra_wx": the pay plugin's token and the agent's bill.
 */
public class PribetraInfo extends BaseData {
    /**
     * Names match the JSON keys with their underscores, so they must not be renamed to camel case.
     */
    private String token_id;
    private String agent_id;
    private String agent_bill_id;

    public String getToken_id() {
        return token_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_bill_id() {
        return agent_bill_id;
    }
}
