/*
 * Holds one title and value pair, fixed at construction, for a row that AlipayAdapter shows.
 */
package com.altebex.piaopiao.bean;

public class Alipay {

    private String title;
    private String value;

    public Alipay(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
