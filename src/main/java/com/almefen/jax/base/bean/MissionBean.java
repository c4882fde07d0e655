/*
 * Holds one mission record as mutable fields with plain getters and setters, on top of whatever
 * BaseBean supplies. No method computes or validates anything, so every value is stored and
 * returned exactly as it was set. Numeric fields start at 0 and text fields start at null until
 * they are set.
 */
package com.almefen.jax.base.bean;

public class MissionBean extends BaseBean {
    private String appurl;
    private String content;
    private String credit_action;
    private int currency;
    private String currency_type;
    private int growth;
    /**
     * The explicit 0 is the same as the int default; a bean that never has setHorselamp called
     * reports 0.
     */
    private int horselamp = 0;
    private String icon;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String jsonstr;
    private String key;
    /**
     * Unlike the int currency and growth fields, num is text, so a caller that needs a number must
     * parse it and handle null or non-numeric values.
     */
    private String num;
    private int rid;
    private int status;

    public String getAppurl() {
        return this.appurl;
    }

    public String getContent() {
        return this.content;
    }

    public int getCurrency() {
        return this.currency;
    }

    public String getCurrency_type() {
        return this.currency_type;
    }

    public int getGrowth() {
        return this.growth;
    }

    public int getHorselamp() {
        return this.horselamp;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getJsonstr() {
        return this.jsonstr;
    }

    public String getKey() {
        return this.key;
    }

    public String getNum() {
        return this.num;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public void setHorselamp(int horselamp) {
        this.horselamp = horselamp;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJsonstr(String jsonstr) {
        this.jsonstr = jsonstr;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
