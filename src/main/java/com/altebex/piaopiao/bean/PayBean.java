package com.altebex.piaopiao.bean;

/**
 * One pay type; bo marks the chosen one.
 */
public class PayBean {

    private String str;
    private boolean bo;

    public PayBean(String str, boolean bo) {
        this.str = str;
        this.bo = bo;
    }

    public String getStr() {
        return str;
    }

    public boolean isBo() {
        return bo;
    }

    public void setBo(boolean bo) {
        this.bo = bo;
    }
}
