/*
 * Holds a parsed city-daily payload: a list of CityDailyBean items and one pictureUrl, with
 * fastjson matching JSON keys to fields through the @JSONField names. @Keep keeps both classes and
 * their members through shrinking, so reflection-based parsing still finds them. Serializable lets
 * the whole object be written with Java serialization, which also requires each list item to be
 * Serializable.
 */
package com.almefen.mod.bbs.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CityDailyListBean implements Serializable {

    @JSONField(name = "list")
    private List<CityDailyBean> list;

    @JSONField(name = "pictureUrl")
    private String pictureUrl;

    /**
     * Returns the held list itself, not a copy, and stays null until setList is called or a parse
     * fills it.
     */
    public List<CityDailyBean> getList() {
        return list;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setList(List<CityDailyBean> list) {
        this.list = list;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Must stay Serializable, or serializing the outer bean fails once its list holds items.
     */
    @Keep
    public static class CityDailyBean implements Serializable {
        /**
         * Only appUrl carries @JSONField, and its name "appurl" differs in case from the field.
         * hotStatus and subject carry no @JSONField at all.
         */
        @JSONField(name = "appurl")
        private String appUrl;
        private String hotStatus;
        private String subject;

        public String getAppUrl() {
            return appUrl;
        }

        public String getHotStatus() {
            return hotStatus;
        }

        public String getSubject() {
            return subject;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setHotStatus(String hotStatus) {
            this.hotStatus = hotStatus;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
