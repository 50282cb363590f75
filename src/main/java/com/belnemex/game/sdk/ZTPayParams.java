package com.belnemex.game.sdk;

/**
 * What the game pays for. The price is in yuan; orderID and extension come from the order server.
 */
public class ZTPayParams {
    /**
     * Whole yuan only; for example, 6 pays for 60 coins in the example game.
     */
    private int price;
    private int coinNum;
    private String productName;
    private String roleName;
    private String serverId;
    private String serverName;
    private String orderID;
    private String extension;
    /**
     * Null until PayLayout sets a discounted amount; held as text.
     */
    private String payMoney;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** The amount charged: the discounted amount when PayLayout set one, else the price. */
    public String getPayMoney() {
        // With price 6 and no pay money set, this gives "6". After setPayMoney("5.4") it gives
        // "5.4".
        return payMoney != null ? payMoney : String.valueOf(price);
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    public String toString() {
        // payMoney is left out, so a discounted amount does not show here.
        return "ZTPayParams{price=" + price + ", coinNum=" + coinNum + ", productName=" + productName
                + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName
                + ", orderID=" + orderID + ", extension=" + extension + "}";
    }
}
