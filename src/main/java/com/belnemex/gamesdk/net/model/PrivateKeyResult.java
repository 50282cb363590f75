package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=getprivkey": "pri_k2" is the RSA private key (PKCS#8, base64).
 */
public class PrivateKeyResult extends BaseData {
    /**
     * Text as sent; ApplicationContext.constructPrivateKey builds the key from such text.
     */
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}
