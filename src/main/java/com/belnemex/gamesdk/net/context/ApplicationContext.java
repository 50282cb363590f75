package com.belnemex.gamesdk.net.context;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Process-wide device identity: the device id (UDID) and the private key the server hands out,
 * which BaseService.encryptUDID uses.
 */
public class ApplicationContext {
    /**
     * A single eager instance; its public fields are shared by every caller.
     */
    private static final ApplicationContext instance = new ApplicationContext();

    public String UDID;
    public PrivateKey privateKey;

    public static ApplicationContext shareContext() {
        return instance;
    }

    /** Builds the RSA private key from its base64 PKCS#8 text. */
    public void constructPrivateKey(String key) throws Exception {
        // Throws on bad base64 or a key that is not PKCS#8 RSA, and privateKey then keeps its
        // earlier value.
        privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }
}
