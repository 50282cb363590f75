package com.belnemex.game.sdk.order;

/**
 * An order from the server: its id and extension.
 */
public class ZTOrder {
    private final String order;
    private final String extension;

    /**
     * Both values are stored exactly as given, and null is kept as null.
     */
    public ZTOrder(String order, String extension) {
        this.order = order;
        this.extension = extension;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}
