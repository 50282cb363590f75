package com.belnemex.gamesdk.net.model;

import java.io.Serializable;

/**
 * Common part of the server's JSON answers: "ret" (1 is success) and "msg".
 */
public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * JsonUtility fills fields by their names, so renaming one breaks the mapping to "ret" and
     * "msg".
     */
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
