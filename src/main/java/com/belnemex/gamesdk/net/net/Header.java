package com.belnemex.gamesdk.net.net;

import java.util.ArrayList;

/**
 * The HTTP headers of a request or response, in order, with the status line as top line.
 */
public class Header extends ArrayList<HeaderEntry> {
    private String topLine;

    public void setTopLine(String topLine) {
        this.topLine = topLine;
    }

    /**
     * Wraps the pair and appends it; order is kept and a key may appear twice.
     */
    public void add(String key, String value) {
        add(new HeaderEntry(key, value));
    }
}
