package com.belnemex.mobile.utils;

import com.belnemex.gamesdk.log.Log;

import java.net.InetAddress;
import java.net.URI;

public class DnsUtil {

    /**
     * Resolves the host part of domain (an authority such as "api.example.com" or
     * "localhost:8443") and blocks until the lookup ends. The lookup runs on a worker thread, since
     * Android refuses network calls on the main thread. Returns true when the host resolves.
     */
    public static boolean testDNS(String domain) {
        // The array lets the worker write the result. join() makes that write visible to this
        // thread.
        final boolean[] resolved = {false};
        Thread lookup = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String host = URI.create("https://" + domain).getHost();
                    // getByName throws UnknownHostException for an unknown host, so a failed
                    // lookup ends in the catch.
                    resolved[0] = host != null && InetAddress.getByName(host) != null;
                } catch (Exception e) {
                    Log.i("belnemex", "dns fail : " + domain + " " + e);
                }
            }
        });
        lookup.start();
        try {
            lookup.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the result read so far is returned without
            // waiting for the worker.
            Thread.currentThread().interrupt();
        }
        return resolved[0];
    }
}
