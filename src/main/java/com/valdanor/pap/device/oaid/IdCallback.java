package com.valdanor.pap.device.oaid;

public interface IdCallback {

    /**
     * Receives the OAID once a provider has obtained it.
     */
    void onIdReceived(String id);
}
