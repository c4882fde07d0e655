/*
 * Holds one task record as plain get/set properties with no logic beyond storage. The fields
 * mirror the keys of the sample record in the class comment: a jump address, a progress string
 * such as "1/1", reward values and a completion status. jsonstr carries a nested JSON string that
 * repeats some of these keys.
 */
package com.almefen.view.rebuild.model;

import com.almefen.jax.base.bean.BaseBean;

/**
 * 任务model
 */
public class MissionBean extends BaseBean {

    /**
     * appurl : index.php?uid=100000&rid=57
     * num : 1/1
     * credit_action : interact
     * key : 2
     * content : 恭喜你在  [回顾]2013年的回顾,边听边看,2013鬼畜或是扎心  
     * 中扮演着 xxx 的角色!
     * growth : 10
     * icon : http://img.example/att/appmobile/201610/28/59970493487621.jpg
     * rid : 1
     * status : 0
     * jsonstr : {"status":0,"rid":1,"key":"yclz","num":"1/1"}
     * currency : 10
     * currency_type : 1
     */

    private String appurl;            // 任务跳转地址
    /**
     * This is stored as text such as "1/1", so it must be split before it can be used as numbers.
     */
    private String num;               // 已完成/总次数
    private String credit_action;
    private String key;
    private String content;
    private int growth;                 // 成长体系值
    private String icon;                // 任务完成提醒图标
    private int rid;                    // 任务id
    private int status;                 // 任务完成状态
    /**
     * This is raw JSON text, not a parsed object. In the sample it repeats status, rid, key and
     * num, so it has to be parsed separately if those nested values are needed.
     */
    private String jsonstr;             // 数据
    /**
     * The amount is an int while its type code is a String; in the sample they are 10 and "1".
     */
    private int currency;
    private String currency_type;
    /**
     * Starts at 0 and changes only through setHorselamp.
     */
    private int horselamp=0;

    public String getAppurl() {
        return appurl;
    }

    public String getContent() {
        return content;
    }

    public int getCurrency() {
        return currency;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public int getGrowth() {
        return growth;
    }

    public int getHorselamp() {
        return horselamp;
    }

    public String getIcon() {
        return icon;
    }

    public String getJsonstr() {
        return jsonstr;
    }

    public String getKey() {
        return key;
    }

    public String getNum() {
        return num;
    }

    public int getStatus() {
        return status;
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
