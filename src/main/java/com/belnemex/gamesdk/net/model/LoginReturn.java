/*
 * Holds the fields of a login reply: session id, user name and ids, phone data, an fcm flag, an
 * age level and two nested beans, IsForceBean for enforcement switches and HistoryFcmBean for
 * stored real-name data. Every field is read and written through plain getters and setters with no
 * checks, and toString prints all top-level fields.
 */
package com.belnemex.gamesdk.net.model;

public class LoginReturn extends BaseData {
    /**
     * 返回码
     */
    private int ret;
    /**
     * 返回码附加的文字说明
     */
    private String msg;
    /**
     * sessionKey
     */
    private String sessionid;
    /**
     * 用户登录昵称
     */
    private String uname;
    private String uid;
    private String bindPhone;


    private String mobile;

    private String platuserid;
    private String p;
    /**
     * error is an int separate from ret; both stay 0 when never set.
     */
    private int  error;
    private String pwd;
    private String fcm;//是否开启防沉迷

    /**
     * is_force stays null until set, and toString then prints null for it; history_fcm behaves the
     * same way.
     */
    private IsForceBean is_force;

    private int ageLevel;

    private HistoryFcmBean history_fcm;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    /**
     * These four methods override BaseData's accessors, so reads and writes of ret and msg through
     * a BaseData reference use this class's own fields.
     */
    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        // The text includes pwd and every other top-level field, with each String quoted and the
        // nested beans rendered by their own toString.
        return "LoginReturn{" +
                "ret=" + ret +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", fcm='" + fcm + '\'' +
                ", error=" + error +
                ", msg='" + msg + '\'' +
                ", p='" + p + '\'' +
                ", pwd='" + pwd + '\'' +
                ", platuserid='" + platuserid + '\'' +
                ", is_force=" + is_force +
                ", ageLevel=" + ageLevel +
                ", mobile='" + mobile + '\'' +
                ", history_fcm=" + history_fcm +
                '}';
    }

    public IsForceBean getIs_force() {
        return is_force;
    }

    public void setIs_force(IsForceBean is_force) {
        this.is_force = is_force;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public HistoryFcmBean getHistory_fcm() {
        return history_fcm;
    }

    public void setHistory_fcm(HistoryFcmBean history_fcm) {
        this.history_fcm = history_fcm;
    }

    /**
     * Groups int switches and timing values from the reply; all ints stay 0 and login_expire stays
     * 0L when never set.
     */
    public static class IsForceBean  {

        @Override
        public String toString() {
            // Prints only pay and login; wcn, wcn_interval_time, limit_enable and login_expire are
            // left out of the text.
            return "IsForceBean{" +
                    "pay=" + pay +
                    ", login=" + login +
                    '}';
        }

        private int pay;
        private int login;

        private int wcn;

        private int wcn_interval_time;

        private int limit_enable;
        /**
         * login_expire is the only long in this bean, so it can hold values beyond the int range.
         */
        private long login_expire;
        public long getLogin_expire() {
            return login_expire;
        }

        public void setLogin_expire(long login_expire) {
            this.login_expire = login_expire;
        }

        public int getLimit_enable() {
            return limit_enable;
        }

        public void setLimit_enable(int limit_enable) {
            this.limit_enable = limit_enable;
        }
        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }
        public int getWcn() {
            return wcn;
        }

        public void setWcn(int wcn) {
            this.wcn = wcn;
        }

        public int getWcn_interval_time() {
            return wcn_interval_time;
        }

        public void setWcn_interval_time(int wcn_interval_time) {
            this.wcn_interval_time = wcn_interval_time;
        }
    }

    /**
     * true_name is public and starts as an empty string, while id_card starts as null, so a fresh
     * bean gives "" for one and null for the other.
     */
    public static class HistoryFcmBean  {
        public String true_name = "";
        private String id_card;
        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        @Override
        public String toString() {
            return "HistoryFcmBean{" +
                    "true_name='" + true_name + '\'' +
                    ", id_card='" + id_card + '\'' +
                    '}';
        }
    }
    /**
     * serialVersionUID is the version stamp Java serialization compares when reading an object
     * back; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
}
