package com.belnemex.gamesdk.net.model;

import java.util.List;

/**
 * Answer of "do=gamelist": other games to download.
 */
public class DownLoadFragmentJBean extends BaseData {
    /**
     * No getters; filled by reflection, null when the key is missing.
     */
    private List<DataBean> data;

    public static class DataBean {
        private String name;
        private String icon;
        private String url;
    }
}
