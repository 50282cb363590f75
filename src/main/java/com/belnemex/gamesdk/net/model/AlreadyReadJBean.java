package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=notice_read".
 */
public class AlreadyReadJBean extends BaseData {
}
