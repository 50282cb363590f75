// Stand-in for UC Gism's GismEventBuilder (ad attribution SDK, not served here): gathers an event's values.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Map<String, Object> event = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String name) {
        event.put("event", name);
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.put("pay_success", success);
        return this;
    }

    public GismEventBuilder payAmount(int amount) {
        event.put("pay_amount", amount);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.put("register_success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.put("register_type", type);
        return this;
    }

    public Map<String, Object> build() {
        return event;
    }
}
