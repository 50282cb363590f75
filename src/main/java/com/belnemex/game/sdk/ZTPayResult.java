package com.belnemex.game.sdk;

/**
 * A pay result handed to ZTSDKListener.onPayResult.
 */
public class ZTPayResult {
}
