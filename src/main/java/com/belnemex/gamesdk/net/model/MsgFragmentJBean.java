package com.belnemex.gamesdk.net.model;

import java.util.List;

/**
 * Answer of "do=notice": the notices for the user.
 */
public class MsgFragmentJBean extends BaseData {
    private List<DataBean> data;

    public static class DataBean {
        private String notice_id;
        private String title;
        private String content;
        /**
         * 0 when missing; a text value is parsed as a number.
         */
        private int read;
    }
}
