package com.belnemex.gamesdk.net.model;

import java.util.List;

/**
 * A list of gifts; each gift has its id "hd", name, content, count left "num", the code already
 * drawn and "had" (1 when the user already drew it).
 */
public class GiftHttpResult extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hd;
        private String name;
        private String content;
        /**
         * Text; a numeric JSON value becomes its string, e.g. 5 reads as "5".
         */
        private String num;
        private String code;
        /**
         * 0 when the key is missing, the same as not drawn; a text "1" is parsed to 1.
         */
        private int had;

        public String getHd() {
            return hd;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getNum() {
            return num;
        }

        public String getCode() {
            return code;
        }

        public int getHad() {
            return had;
        }
    }
}
