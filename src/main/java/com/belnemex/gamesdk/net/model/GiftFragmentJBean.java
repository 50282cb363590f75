package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=gamecode": the game's gifts.
 */
public class GiftFragmentJBean extends GiftHttpResult {
}
