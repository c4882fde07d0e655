/*
 * Holds the app configuration as a serializable object tree: a result code with its message, a
 * settings payload in DataBean, a list of ListDataBean entries and a list of HomePageTabBean tabs.
 * The static getAppConfig is the only logic beyond accessors and success checking. It reads the
 * JSON text cached in shared preferences under "cache_app_config" and parses it into a fresh
 * AppConfigBean. Callers must handle a null result when nothing non-empty has been cached. The
 * nested beans are plain holders whose fields are read and written only through their getters and
 * setters.
 */
package com.almefen.jax.base.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.almefen.jax.base.common.GlobalKt;
import com.almefen.jax.base.utils.json.JSONHelper;
import com.almefen.view.rebuild.model.HomePageTabBean;

import java.io.Serializable;
import java.util.List;

@Keep
public class AppConfigBean implements Serializable {

    /**
     * Text delivered alongside code; nothing in this class interprets it.
     */
    private String codemsg;
    private DataBean data;

    /**
     * Both lists stay null when never set, and their getters hand back the stored reference, so
     * callers that modify a returned list change this bean's contents.
     */
    private List<ListDataBean> listdata;
    private List<HomePageTabBean> tabdata;

    /**
     * Parses on every call and keeps no cached instance, so two calls give two separate objects
     * and edits to one are not seen by the next read.
     */
    @Nullable
    public static AppConfigBean getAppConfig() {
        String json = GlobalKt.getSharedPreferences().getString("cache_app_config", null);
        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty stored
        // string both end in the null return below.
        if (!TextUtils.isEmpty(json)) {
            // The result is whatever JSONHelper.parseObject yields for the stored text.
            return JSONHelper.parseObject(json, AppConfigBean.class);
        }
        return null;
    }

    public String getCodemsg() {
        return codemsg;
    }

    public DataBean getData() {
        return data;
    }

    public List<ListDataBean> getListdata() {
        return listdata;
    }

    public List<HomePageTabBean> getTabdata() {
        return tabdata;
    }

    public void setCodemsg(String codemsg) {
        this.codemsg = codemsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setListdata(List<ListDataBean> listdata) {
        this.listdata = listdata;
    }

    public void setTabdata(List<HomePageTabBean> tabdata) {
        this.tabdata = tabdata;
    }

    /**
     * Declared after the methods that use it; an int field starts at 0, so a bean whose code was
     * never set reports isSuccess() as false.
     */
    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Only the exact value 1 counts as success; for example 0, -1 and 200 all return false.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Settings payload reached through getData(); its fields default to null for objects and 0 for
     * ints until set.
     */
    @Keep
    public static class DataBean implements Serializable {

        /**
         * Update statuses are kept as raw strings and nothing here parses or compares them.
         */
        private String androidupdatestatus;
        private String iosupdatestatus;

        /**
         * Stays 0 when never set, so callers cannot tell an explicit 0 from an absent value.
         */
        private int remindLoginNum;

        private String telephoneName;

        /**
         * Both app info fields reuse AppInfoBean, the same type that AppInfoBean.getAppInfo2
         * parses from preferences.
         */
        private AppInfoBean appexplaininfo;

        private AppInfoBean appinfo;

        /**
         * Typed as Object, so any value can be stored here and callers must check the runtime type
         * before casting.
         */
        private Object shopstatus;

        private SeaselBean seasel;

        private String anonymous;
        private String signopen;

        /**
         * Both duration limits are plain ints with no unit or range check here, and an unset limit
         * reads as 0.
         */
        private int video_record_max_duration;
        private int video_edit_max_duration;

        /**
         * Nested object with its own string fields; null whenever it was never set.
         */
        private ForceupdselBean forceupdsel;
        /**
         * An unset limit reads as 0.
         */
        private int adlimit;

        public int getAdlimit() {
            return adlimit;
        }

        public void setAdlimit(int adlimit) {
            this.adlimit = adlimit;
        }

        public HtfvideoselBean getHtfvideosel() {
            return htfvideosel;
        }

        public void setHtfvideosel(HtfvideoselBean htfvideosel) {
            this.htfvideosel = htfvideosel;
        }

        /**
         * Declared after its accessors; field order in the class does not change how it is read or
         * written.
         */
        private HtfvideoselBean htfvideosel;

        public String getAndroidupdatestatus() {
            return androidupdatestatus;
        }

        public String getIosupdatestatus() {
            return iosupdatestatus;
        }

        public int getRemindLoginNum() {
            return remindLoginNum;
        }

        public AppInfoBean getAppexplaininfo() {
            return appexplaininfo;
        }

        public AppInfoBean getAppinfo() {
            return appinfo;
        }

        public Object getShopstatus() {
            return shopstatus;
        }

        public SeaselBean getSeasel() {
            return seasel;
        }

        public String getAnonymous() {
            return anonymous;
        }

        public String getSignopen() {
            return signopen;
        }

        public String getTelephoneName() {
            return telephoneName;
        }

        public void setTelephoneName(String telephoneName) {
            this.telephoneName = telephoneName;
        }

        public int getVideo_record_max_duration() {
            return video_record_max_duration;
        }

        public void setVideo_record_max_duration(int video_record_max_duration) {
            this.video_record_max_duration = video_record_max_duration;
        }

        public int getVideo_edit_max_duration() {
            return video_edit_max_duration;
        }

        public void setVideo_edit_max_duration(int video_edit_max_duration) {
            this.video_edit_max_duration = video_edit_max_duration;
        }

        public ForceupdselBean getForceupdsel() {
            return forceupdsel;
        }

        public void setForceupdsel(ForceupdselBean forceupdsel) {
            this.forceupdsel = forceupdsel;
        }

        public void setAndroidupdatestatus(String androidupdatestatus) {
            this.androidupdatestatus = androidupdatestatus;
        }

        public void setIosupdatestatus(String iosupdatestatus) {
            this.iosupdatestatus = iosupdatestatus;
        }

        public void setRemindLoginNum(int remindLoginNum) {
            this.remindLoginNum = remindLoginNum;
        }

        public void setAppexplaininfo(AppInfoBean appexplaininfo) {
            this.appexplaininfo = appexplaininfo;
        }

        public void setAppinfo(AppInfoBean appinfo) {
            this.appinfo = appinfo;
        }

        public void setShopstatus(Object shopstatus) {
            this.shopstatus = shopstatus;
        }

        public void setSeasel(SeaselBean seasel) {
            this.seasel = seasel;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
        }

        public void setSignopen(String signopen) {
            this.signopen = signopen;
        }

        /**
         * Wraps a single string, so a check of issea compares text rather than a boolean.
         */
        @Keep
        public static class SeaselBean implements Serializable {
            private String issea;

            public String getIssea() {
                return issea;
            }

            public void setIssea(String issea) {
                this.issea = issea;
            }
        }

        /**
         * Every field is a String, including versionnum and isupd, so numeric comparison or
         * true/false checks need the caller to parse these values.
         */
        @Keep
        public static class ForceupdselBean implements Serializable {

            private String versionmess;
            private String isupd;
            private String updurl;
            private String versionjs;
            private String versionnum;

            public String getVersionmess() {
                return versionmess;
            }

            public String getIsupd() {
                return isupd;
            }

            public String getUpdurl() {
                return updurl;
            }

            public String getVersionjs() {
                return versionjs;
            }

            public String getVersionnum() {
                return versionnum;
            }

            public void setVersionmess(String versionmess) {
                this.versionmess = versionmess;
            }

            public void setIsupd(String isupd) {
                this.isupd = isupd;
            }

            public void setUpdurl(String updurl) {
                this.updurl = updurl;
            }

            public void setVersionjs(String versionjs) {
                this.versionjs = versionjs;
            }

            public void setVersionnum(String versionnum) {
                this.versionnum = versionnum;
            }
        }

        /**
         * Two independent string fields; neither accessor derives anything from the other.
         */
        @Keep
        public static class HtfvideoselBean implements Serializable {
            private String hisfvideo;

            public String getHisfvideo() {
                return hisfvideo;
            }

            public void setHisfvideo(String hisfvideo) {
                this.hisfvideo = hisfvideo;
            }

            public String getIsfvideo() {
                return isfvideo;
            }

            public void setIsfvideo(String isfvideo) {
                this.isfvideo = isfvideo;
            }

            /**
             * Declared after its accessors; it starts as null like the other string fields.
             */
            private String isfvideo;
        }
    }

    /**
     * One entry of listdata, mixing String fields with three int fields that default to 0 when
     * unset.
     */
    @Keep
    public static class ListDataBean implements Serializable {

        private String appurl;
        /**
         * Score and weight are strings, so sorting or arithmetic on them requires parsing by the
         * caller.
         */
        private String score;
        private String description;
        private String channelId;
        private String articleId;
        private String title;
        private String redirecturl;
        private String url;

        private String click;

        private String isad;

        private String weight;
        /**
         * isshow and type are ints, so tests on them are numeric comparisons and an unset value
         * reads as 0.
         */
        private int isshow;
        private int type;

        private String assignShare;
        private String shareMoney;

        private String datetime;
        private String menudata;
        /**
         * Stays 0 when never set.
         */
        private int ishiddenBottom;
        private String channelName;
        private String author;
        private String iscolumn;

        private String pic;
        private String typeicon;

        private String classId;
        private String columnName;

        /**
         * pics is a single String rather than a list, so any splitting into several images happens
         * outside this class.
         */
        private String pics;
        private String source;

        public String getAppurl() {
            return appurl;
        }

        public String getScore() {
            return score;
        }

        public String getDescription() {
            return description;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getRedirecturl() {
            return redirecturl;
        }

        public String getUrl() {
            return url;
        }

        public String getClick() {
            return click;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getMenudata() {
            return menudata;
        }

        public int getIshiddenBottom() {
            return ishiddenBottom;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getAuthor() {
            return author;
        }

        public String getIscolumn() {
            return iscolumn;
        }

        public String getPic() {
            return pic;
        }

        public String getIsad() {
            return isad;
        }

        public String getTypeicon() {
            return typeicon;
        }

        public int getType() {
            return type;
        }

        public String getClassId() {
            return classId;
        }

        public String getColumnName() {
            return columnName;
        }

        public int getIsshow() {
            return isshow;
        }

        public String getWeight() {
            return weight;
        }

        public String getPics() {
            return pics;
        }

        public String getSource() {
            return source;
        }

        public String getAssignShare() {
            return assignShare;
        }

        public String getShareMoney() {
            return shareMoney;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRedirecturl(String redirecturl) {
            this.redirecturl = redirecturl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setMenudata(String menudata) {
            this.menudata = menudata;
        }

        public void setIshiddenBottom(int ishiddenBottom) {
            this.ishiddenBottom = ishiddenBottom;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setIscolumn(String iscolumn) {
            this.iscolumn = iscolumn;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setIsad(String isad) {
            this.isad = isad;
        }

        public void setTypeicon(String typeicon) {
            this.typeicon = typeicon;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setIsshow(int isshow) {
            this.isshow = isshow;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setAssignShare(String assignShare) {
            this.assignShare = assignShare;
        }

        public void setShareMoney(String shareMoney) {
            this.shareMoney = shareMoney;
        }
    }
}
