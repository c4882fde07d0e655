/*
 * Holds the fields of a WeChat Pay request as strings, unparsed. The fastjson JSONField names map
 * the lowercase wire keys onto camel-case Java fields. sign and extData carry no annotation, so
 * they are bound by their property names. Nothing here checks or signs the values.
 */
package com.almefen.view.rebuild.model.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The WeChat Pay request fields the order server answers for a placed order (HYHYWeixin.sendPayReq).
 */
public class WXPayBean implements Serializable {

    @JSONField(name = "appid")
    private String appId;
    @JSONField(name = "partnerid")
    private String partnerId;
    @JSONField(name = "prepayid")
    private String prepayId;
    @JSONField(name = "noncestr")
    private String nonceStr;
    /**
     * Kept as a string as received, so no number conversion happens here.
     */
    @JSONField(name = "timestamp")
    private String timestamp;
    /**
     * "package" is a Java keyword and cannot be a field name, so the annotation maps that key onto
     * packageName.
     */
    @JSONField(name = "package")
    private String packageName;
    /**
     * Unannotated, so fastjson matches this key by the property name.
     */
    private String sign;
    private String extData;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
