package com.belnemex.gamesdk.net.model;

/**
 * Answer of "do=news": the picture to pop up and where it leads.
 */
public class ShowPopImgData extends BaseData {
    /**
     * No getters; set only through reflection by JsonUtility.
     */
    private String img;
    private String url;
}
