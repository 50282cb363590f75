package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=gameInfo": the game coin's name and its exchange rate to money.
 */
public class CoinInfo extends BaseData {
    private String coin_name;
    /**
     * Kept as text; a numeric JSON value becomes its string form, e.g. 10 reads as "10". Null when
     * missing.
     */
    private String exchange_rate;

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    @Override
    public String toString() {
        return "CoinInfo{coin_name='" + coin_name + "', exchange_rate='" + exchange_rate + "'}";
    }
}
