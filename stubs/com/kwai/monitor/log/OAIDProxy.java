// Stand-in for Kuaishou TurboAgent's OAIDProxy (ad attribution SDK, not served here).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
