/*
 * Holds the app configuration as a tree of plain Serializable beans, and can rebuild it from text
 * stored under the key "home_page_top_tab" through XmlUtil. getAppConfig reads that stored text
 * and hands it to StringUtil.JsonParseObject. The result fills the top-level fields: a status code
 * and message, a list of tab entries, a list of item entries and a DataBean with its own nested
 * beans. Only two methods do more than hold values: the stored-text lookup in getAppConfig and the
 * code check in isSuccess. Every other getter returns exactly what was last set, or null or 0 when
 * nothing was.
 */
package com.almefen.view.rebuild.model;

import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 综合描述：APP配置对象
 **/
public class AppConfigBean implements Serializable {

    /**
     * Status code, which isSuccess reads. Being an int it stays 0 until set, so an object whose
     * code was never set reports failure.
     */
    private int code;
    /**
     * Message kept next to code. Nothing here reads or checks it, so it may be null.
     */
    private String codemsg;

    /**
     * Reference to the list of HomePageTabBean entries. It is null until set, and the getter hands
     * back that same reference rather than a copy.
     */
    private List<HomePageTabBean> tabdata;          //首页tab栏

    /**
     * Entries of the nested ListDataBean type. As with tabdata, the reference is stored and
     * returned as is, so changes made through the setter's argument or the getter's result are
     * seen by every holder of this object.
     */
    private List<ListDataBean> listdata;     //协议等配置项

    /**
     * Nested settings bean that is null until set. Check it for null before walking down to
     * forceupdsel, appinfo or the other children.
     */
    private DataBean data;

    /**
     * Returns null whenever the stored text is empty, so every caller must handle a missing
     * config. Nothing is cached and each call reads storage and parses again, so two calls give
     * two separate objects. Editing one of them reaches neither the other nor the stored text.
     */
    public static AppConfigBean getAppConfig() {
        String configJson = XmlUtil.getString("home_page_top_tab");
        // Only non-empty text reaches the parser. For example, a stored "" skips straight to the
        // null return.
        if (!configJson.isEmpty()) {
            // The class literal tells JsonParseObject to build an AppConfigBean, the same type
            // this method returns.
            return StringUtil.JsonParseObject(configJson, AppConfigBean.class);
        }
        return null;
    }

    public int getCode() {
        return code;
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

    /**
     * Compares against the literal 1 with the constant first. For example, code 1 gives true,
     * while 0 (the default) or 200 gives false.
     */
    public boolean isSuccess() {
        return 1 == code;
    }

    public void setCode(int code) {
        this.code = code;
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
     * One item of listdata. Its flags are split between types: type, isshow and ishiddenBottom are
     * ints that default to 0, while iscolumn and isad are Strings that default to null. Tests on
     * the ints compare numbers, and tests on the Strings need a text comparison with a null check.
     */
    public static class ListDataBean implements Serializable {
        private String articleId;
        private String title;
        private String description;
        private String url;
        private int type;
        private String pic;
        private String source;
        private String datetime;
        private String channelId;
        private String columnName;
        private String channelName;
        private int isshow;
        private String pics;
        private int ishiddenBottom;
        private String iscolumn;
        private String author;
        private String classId;
        private String weight;
        private String score;
        /**
         * shareMoney and assignShare are Strings here, while BBSGalleryModel keeps assignShare as
         * an int and shareMoney as an Object. Values cannot move between the two classes without
         * conversion.
         */
        private String shareMoney;
        private String assignShare;
        private String isad;
        private String click;
        private String redirecturl;
        private String typeicon;
        private String appurl;
        /**
         * Kept as raw text; this bean does not parse it into further objects.
         */
        private String menudata;

        public String getAppurl() {
            return appurl;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getAssignShare() {
            return assignShare;
        }

        public String getAuthor() {
            return author;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getClassId() {
            return classId;
        }

        public String getClick() {
            return click;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getDescription() {
            return description;
        }

        public String getIsad() {
            return isad;
        }

        public String getIscolumn() {
            return iscolumn;
        }

        public int getIshiddenBottom() {
            return ishiddenBottom;
        }

        public int getIsshow() {
            return isshow;
        }

        public String getMenudata() {
            return menudata;
        }

        public String getPic() {
            return pic;
        }

        public String getPics() {
            return pics;
        }

        public String getRedirecturl() {
            return redirecturl;
        }

        public String getScore() {
            return score;
        }

        public String getShareMoney() {
            return shareMoney;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getTypeicon() {
            return typeicon;
        }

        public String getUrl() {
            return url;
        }

        public String getWeight() {
            return weight;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public void setAssignShare(String assignShare) {
            this.assignShare = assignShare;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIsad(String isad) {
            this.isad = isad;
        }

        public void setIscolumn(String iscolumn) {
            this.iscolumn = iscolumn;
        }

        public void setIshiddenBottom(int ishiddenBottom) {
            this.ishiddenBottom = ishiddenBottom;
        }

        public void setIsshow(int isshow) {
            this.isshow = isshow;
        }

        public void setMenudata(String menudata) {
            this.menudata = menudata;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public void setRedirecturl(String redirecturl) {
            this.redirecturl = redirecturl;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShareMoney(String shareMoney) {
            this.shareMoney = shareMoney;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeicon(String typeicon) {
            this.typeicon = typeicon;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * 升级APP配置相关
     */
    public static class DataBean implements Serializable {
        /**
         * Each child of this bean is null until set. forceupdsel, htfvideosel and seasel are the
         * nested types declared below, while appinfo and appexplaininfo reuse AppInfoBean from
         * this package.
         */
        private ForceupdselBean forceupdsel;
        private String signopen;
        private HtfvideoselBean htfvideosel;
        /**
         * Declared as Object, so it holds whatever was assigned. A reader has to check the runtime
         * type with instanceof before casting.
         */
        private Object shopstatus;
        /**
         * adlimit, remindLoginNum and the two video duration fields are ints. An unset value
         * therefore reads as 0 rather than null and cannot be told apart from an explicit 0.
         */
        private int adlimit;
        private int remindLoginNum;
        private String anonymous;
        private String telephoneName;
        /**
         * Both appexplaininfo and appinfo are AppInfoBean instances. That class also carries
         * static helpers that read and write stored text, but those helpers do not read these
         * instance fields.
         */
        private AppInfoBean appexplaininfo;
        private AppInfoBean appinfo;
        private SeaselBean seasel;
        /**
         * Update status for each platform is kept as a separate String, apart from the String
         * flags in forceupdsel. Nothing here keeps the two sets consistent.
         */
        private String androidupdatestatus;
        private String iosupdatestatus;
        /**
         * No unit is stated for either duration, and nothing here converts or limits them.
         */
        private int video_record_max_duration;
        private int video_edit_max_duration;

        public int getAdlimit() {
            return adlimit;
        }

        public String getAndroidupdatestatus() {
            return androidupdatestatus;
        }

        public String getAnonymous() {
            return anonymous;
        }

        public AppInfoBean getAppexplaininfo() {
            return appexplaininfo;
        }

        public AppInfoBean getAppinfo() {
            return appinfo;
        }

        public ForceupdselBean getForceupdsel() {
            return forceupdsel;
        }

        public HtfvideoselBean getHtfvideosel() {
            return htfvideosel;
        }

        public String getIosupdatestatus() {
            return iosupdatestatus;
        }

        public int getRemindLoginNum() {
            return remindLoginNum;
        }

        public SeaselBean getSeasel() {
            return seasel;
        }

        public Object getShopstatus() {
            return shopstatus;
        }

        public String getSignopen() {
            return signopen;
        }

        public String getTelephoneName() {
            return telephoneName;
        }

        public int getVideo_edit_max_duration() {
            return video_edit_max_duration;
        }

        public int getVideo_record_max_duration() {
            return video_record_max_duration;
        }

        public void setAdlimit(int adlimit) {
            this.adlimit = adlimit;
        }

        public void setAndroidupdatestatus(String androidupdatestatus) {
            this.androidupdatestatus = androidupdatestatus;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
        }

        public void setAppexplaininfo(AppInfoBean appexplaininfo) {
            this.appexplaininfo = appexplaininfo;
        }

        public void setAppinfo(AppInfoBean appinfo) {
            this.appinfo = appinfo;
        }

        public void setForceupdsel(ForceupdselBean forceupdsel) {
            this.forceupdsel = forceupdsel;
        }

        public void setHtfvideosel(HtfvideoselBean htfvideosel) {
            this.htfvideosel = htfvideosel;
        }

        public void setIosupdatestatus(String iosupdatestatus) {
            this.iosupdatestatus = iosupdatestatus;
        }

        public void setRemindLoginNum(int remindLoginNum) {
            this.remindLoginNum = remindLoginNum;
        }

        public void setSeasel(SeaselBean seasel) {
            this.seasel = seasel;
        }

        public void setShopstatus(Object shopstatus) {
            this.shopstatus = shopstatus;
        }

        public void setSignopen(String signopen) {
            this.signopen = signopen;
        }

        public void setTelephoneName(String telephoneName) {
            this.telephoneName = telephoneName;
        }

        public void setVideo_edit_max_duration(int video_edit_max_duration) {
            this.video_edit_max_duration = video_edit_max_duration;
        }

        public void setVideo_record_max_duration(int video_record_max_duration) {
            this.video_record_max_duration = video_record_max_duration;
        }

        /**
         * Holds two String values with no parsing or validation; both are null until set.
         */
        public static class HtfvideoselBean implements Serializable {
            private String hisfvideo;
            private String isfvideo;

            public String getHisfvideo() {
                return hisfvideo;
            }

            public String getIsfvideo() {
                return isfvideo;
            }

            public void setHisfvideo(String hisfvideo) {
                this.hisfvideo = hisfvideo;
            }

            public void setIsfvideo(String isfvideo) {
                this.isfvideo = isfvideo;
            }
        }

        /**
         * All five values, versionnum included, are Strings. A numeric version comparison
         * therefore needs an explicit parse, with a fallback for null or non-numeric text.
         */
        public static class ForceupdselBean implements Serializable {
            private String isupd;
            private String updurl;
            private String versionjs;
            private String versionmess;
            private String versionnum;

            public String getIsupd() {
                return isupd;
            }

            public String getUpdurl() {
                return updurl;
            }

            public String getVersionjs() {
                return versionjs;
            }

            public String getVersionmess() {
                return versionmess;
            }

            public String getVersionnum() {
                return versionnum;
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

            public void setVersionmess(String versionmess) {
                this.versionmess = versionmess;
            }

            public void setVersionnum(String versionnum) {
                this.versionnum = versionnum;
            }
        }

        /**
         * Wraps a single String. The DataBean field can be null when never set, and issea itself
         * can also be null, so readers need both checks.
         */
        public static class SeaselBean implements Serializable {
            private String issea;

            public String getIssea() {
                return issea;
            }

            public void setIssea(String issea) {
                this.issea = issea;
            }
        }
    }
}
