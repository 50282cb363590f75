package com.belnemex.game.sdk;

/**
 * An init result handed to ZTSDKListener.onInitResult.
 */
public class ZTInitResult {
}
