/*
 * Carries one page of a listing as data: forum-level text fields, a pair of paging counters and
 * three lists of PostDetailModel entries, with nothing computed in the outer class beyond field
 * storage. Values enter only through setters and leave through getters, so any field stays null
 * (or 0 for the ints) until something sets it. Two nested static beans, the deprecated TlistBean
 * and TlisttopBean, describe a single entry in flat form with their own tag and attachment types.
 * TlistBean alone turns its attachment text into objects and replaces empty counts with "0", while
 * TlisttopBean returns every field exactly as stored.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.view.rebuild.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means Java serialization writes every non-transient field, including
 * the three lists, so each PostDetailModel stored in them must itself be serializable or writing
 * the object fails with NotSerializableException. No field has an initializer and there is no
 * explicit constructor, so a new instance has null strings and lists and zero page counters.
 */
public class BBSListModel implements Serializable {

    /**
     * The forum-level string fields below are stored exactly as set, and none of their getters
     * substitutes a default, so null stays null.
     */
    private String address;
    private String fid;
    private String forumbtnname;
    private String forumdes;
    private String forumico;
    private String forumname;
    /**
     * The coordinate pairs lat_amap/lng_amap and lat_baidu/lng_baidu are kept as text and never
     * parsed or checked here, so code reading them must handle null and non-numeric values itself.
     */
    private String lat_amap;
    private String lat_baidu;
    private String lng_amap;
    private String lng_baidu;
    /**
     * page and pages are separate ints with no relation kept between them: nothing here requires
     * page to lie within 1..pages, and both read 0 until set.
     */
    private int page;
    /**
     * pagedata is stored independently of page and pages, and setting one does not update the
     * others.
     */
    private String pagedata;
    private int pages;
    private String phone;
    private String tagid;
    /**
     * tlist, tlisttop and list share the element type PostDetailModel but are separate references;
     * each setter stores the caller's list object itself, so later additions or removals on that
     * list are visible through the matching getter.
     */
    private List<PostDetailModel> tlist;
    private List<PostDetailModel> tlisttop;
    private List<PostDetailModel> list;
    /**
     * totalreplies and totalviews are text, not numbers, and get no "0" fallback here, unlike the
     * counts in TlistBean; callers converting them to numbers must handle null and empty strings.
     */
    private String totalreplies;
    private String totalviews;

    public String getAddress() {
        return address;
    }

    public String getFid() {
        return fid;
    }

    public String getForumbtnname() {
        return forumbtnname;
    }

    public String getForumdes() {
        return forumdes;
    }

    public String getForumico() {
        return forumico;
    }

    public String getForumname() {
        return forumname;
    }

    public String getLat_amap() {
        return lat_amap;
    }

    public String getLat_baidu() {
        return lat_baidu;
    }

    public String getLng_amap() {
        return lng_amap;
    }

    public String getLng_baidu() {
        return lng_baidu;
    }

    public int getPage() {
        return page;
    }

    public String getPagedata() {
        return pagedata;
    }

    public int getPages() {
        return pages;
    }

    public String getPhone() {
        return phone;
    }

    public String getTagid() {
        return tagid;
    }

    /**
     * Returns the stored reference, not a copy, so changes made to the returned list alter this
     * model's contents.
     */
    public List<PostDetailModel> getTlist() {
        return tlist;
    }

    public List<PostDetailModel> getList() {
        return list;
    }

    /**
     * Passing null clears the list outright; no empty list is substituted, so getList then returns
     * null.
     */
    public void setList(List<PostDetailModel> list) {
        this.list = list;
    }

    public List<PostDetailModel> getTlisttop() {
        return tlisttop;
    }

    public String getTotalreplies() {
        return totalreplies;
    }

    public String getTotalviews() {
        return totalviews;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setForumbtnname(String forumbtnname) {
        this.forumbtnname = forumbtnname;
    }

    public void setForumdes(String forumdes) {
        this.forumdes = forumdes;
    }

    public void setForumico(String forumico) {
        this.forumico = forumico;
    }

    public void setForumname(String forumname) {
        this.forumname = forumname;
    }

    public void setLat_amap(String lat_amap) {
        this.lat_amap = lat_amap;
    }

    public void setLat_baidu(String lat_baidu) {
        this.lat_baidu = lat_baidu;
    }

    public void setLng_amap(String lng_amap) {
        this.lng_amap = lng_amap;
    }

    public void setLng_baidu(String lng_baidu) {
        this.lng_baidu = lng_baidu;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTlist(List<PostDetailModel> tlist) {
        this.tlist = tlist;
    }

    public void setTlisttop(List<PostDetailModel> tlisttop) {
        this.tlisttop = tlisttop;
    }

    public void setTotalreplies(String totalreplies) {
        this.totalreplies = totalreplies;
    }

    public void setTotalviews(String totalviews) {
        this.totalviews = totalviews;
    }

    /**
     * Using this bean only produces compiler deprecation warnings and does not change its
     * behaviour. Compared with TlisttopBean it also carries a nested PostDetailModel in
     * thread_info, lacks messagev48, uses TagsBeanX for tags, exposes attachments as a parsed list
     * and returns "0" for empty replies, views and recommend_add. It does not implement
     * Serializable.
     */
    @Deprecated
    public static class TlistBean {

        private String anonymous;
        private String appurl;
        private int assignShare;
        /**
         * Attachments are held as raw JSON text: setAttachments stores the string, while
         * getAttachments parses it into AttachmentsBean objects on demand.
         */
        private String attachments;
        private String author;
        private String authorid;
        private String closed;
        private String dateline;
        private String dbdateline;
        private String dbdateline2;
        private String dblastpost;
        private String digest;
        private String displayorder;
        private String expert;
        private String expertavatar;
        private String expertinterest;
        private String expertuid;
        private String fid;
        /**
         * highlight and assignShare are the only int fields and default to 0; every other scalar
         * field is a string stored without conversion.
         */
        private int highlight;
        private String honor;
        private String lastpost;
        private String lastposter;
        private String message;
        private String pid;
        private String rate;
        private String realavatar;
        private String recommend_add;
        private String replies;
        private String shareMoney;
        private String special;
        private String subject;
        /**
         * thread_info nests a whole PostDetailModel inside the entry, stored and returned as the
         * same object reference.
         */
        private PostDetailModel thread_info;
        private String tid;
        private String video;
        private String views;
        private String yidownZyhd;
        private List<TagsBeanX> tags;

        public String getAnonymous() {
            return anonymous;
        }

        public String getAppurl() {
            return appurl;
        }

        public int getAssignShare() {
            return assignShare;
        }

        /**
         * Parses the stored attachments text on every call by handing it to
         * StringUtil.JsonParseArray with AttachmentsBean as the element type; no parsed result is
         * kept in the bean. Null or empty text returns null without parsing, and any exception
         * thrown while parsing is printed and also yields null, so callers must null-check the
         * result. For example, after setAttachments("") this returns null, and text the parser
         * rejects prints a stack trace and returns null as well.
         */
        public List<AttachmentsBean> getAttachments() {
            if (!TextUtils.isEmpty(attachments)) {
                try {
                   return StringUtil.JsonParseArray(attachments, AttachmentsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getClosed() {
            return closed;
        }

        public String getDateline() {
            return dateline;
        }

        public String getDbdateline() {
            return dbdateline;
        }

        public String getDbdateline2() {
            return dbdateline2;
        }

        public String getDblastpost() {
            return dblastpost;
        }

        public String getDigest() {
            return digest;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public String getExpert() {
            return expert;
        }

        public String getExpertavatar() {
            return expertavatar;
        }

        public String getExpertinterest() {
            return expertinterest;
        }

        public String getExpertuid() {
            return expertuid;
        }

        public String getFid() {
            return fid;
        }

        public int getHighlight() {
            return highlight;
        }

        public String getHonor() {
            return honor;
        }

        public String getLastpost() {
            return lastpost;
        }

        public String getLastposter() {
            return lastposter;
        }

        public String getMessage() {
            return message;
        }

        public String getPid() {
            return pid;
        }

        public String getRate() {
            return rate;
        }

        public String getRealavatar() {
            return realavatar;
        }

        /**
         * Null or empty recommend_add reads as "0", so callers can show a count without a null
         * check; a stored "5" comes back as "5" unchanged. The field itself keeps whatever was
         * set, null included.
         */
        public String getRecommend_add() {
            return TextUtils.isEmpty(recommend_add) ? "0" : recommend_add;
        }

        /**
         * Same fallback as recommend_add: null or "" gives "0", and any other text, even
         * non-numeric, is returned as is.
         */
        public String getReplies() {
            return TextUtils.isEmpty(replies) ? "0" : replies;
        }

        public String getShareMoney() {
            return shareMoney;
        }

        public String getSpecial() {
            return special;
        }

        public String getSubject() {
            return subject;
        }

        public List<TagsBeanX> getTags() {
            return tags;
        }

        public PostDetailModel getThread_info() {
            return thread_info;
        }

        public String getTid() {
            return tid;
        }

        public String getVideo() {
            return video;
        }

        /**
         * views is the third field with the "0" fallback; every other string getter in this bean
         * returns its field as stored, null included.
         */
        public String getViews() {
            return TextUtils.isEmpty(views) ? "0" : views;
        }

        public String getYidownZyhd() {
            return yidownZyhd;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public void setAssignShare(int assignShare) {
            this.assignShare = assignShare;
        }

        /**
         * Takes raw text rather than a list, so the type differs from getAttachments and a list
         * obtained there cannot be passed back here directly.
         */
        public void setAttachments(String attachments) {
            this.attachments = attachments;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setDbdateline(String dbdateline) {
            this.dbdateline = dbdateline;
        }

        public void setDbdateline2(String dbdateline2) {
            this.dbdateline2 = dbdateline2;
        }

        public void setDblastpost(String dblastpost) {
            this.dblastpost = dblastpost;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }

        public void setExpert(String expert) {
            this.expert = expert;
        }

        public void setExpertavatar(String expertavatar) {
            this.expertavatar = expertavatar;
        }

        public void setExpertinterest(String expertinterest) {
            this.expertinterest = expertinterest;
        }

        public void setExpertuid(String expertuid) {
            this.expertuid = expertuid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setHighlight(int highlight) {
            this.highlight = highlight;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public void setLastposter(String lastposter) {
            this.lastposter = lastposter;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRealavatar(String realavatar) {
            this.realavatar = realavatar;
        }

        public void setRecommend_add(String recommend_add) {
            this.recommend_add = recommend_add;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public void setShareMoney(String shareMoney) {
            this.shareMoney = shareMoney;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTags(List<TagsBeanX> tags) {
            this.tags = tags;
        }

        public void setThread_info(PostDetailModel thread_info) {
            this.thread_info = thread_info;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public void setYidownZyhd(String yidownZyhd) {
            this.yidownZyhd = yidownZyhd;
        }

        /**
         * Element type produced by getAttachments: image strings big and small, int width and
         * height, and an int isvideo flag, all null or 0 until set.
         */
        public static class AttachmentsBean {

            private String big;
            private int height;
            private int isvideo;
            private String small;
            private int width;

            public String getBig() {
                return big;
            }

            public int getHeight() {
                return height;
            }

            public int getIsvideo() {
                return isvideo;
            }

            public String getSmall() {
                return small;
            }

            public int getWidth() {
                return width;
            }

            public void setBig(String big) {
                this.big = big;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setIsvideo(int isvideo) {
                this.isvideo = isvideo;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Tag entry for TlistBean with the same three string fields as TlisttopBean.TagsBean, but
         * a distinct type, so a List<TagsBean> cannot be assigned to tags here.
         */
        public static class TagsBeanX {

            private String tagid;
            private String tagname;
            private String tagurl;

            public String getTagid() {
                return tagid;
            }

            public String getTagname() {
                return tagname;
            }

            public String getTagurl() {
                return tagurl;
            }

            public void setTagid(String tagid) {
                this.tagid = tagid;
            }

            public void setTagname(String tagname) {
                this.tagname = tagname;
            }

            public void setTagurl(String tagurl) {
                this.tagurl = tagurl;
            }
        }
    }

    /**
     * Entry bean that returns every field exactly as stored: attachments stays raw text, and
     * replies, views and recommend_add get no "0" fallback. Code moving from TlistBean to this
     * class therefore has to parse attachments and handle null counts itself. Like TlistBean, it
     * does not implement Serializable.
     */
    public static class TlisttopBean {

        private String anonymous;
        private String appurl;
        private int assignShare;
        private String attachments;
        private String author;
        private String authorid;
        private String closed;
        private String dateline;
        private String dbdateline;
        private String dbdateline2;
        private String dblastpost;
        private String digest;
        private String displayorder;
        private String expert;
        private String expertavatar;
        private String expertinterest;
        private String expertuid;
        private String fid;
        private int highlight;
        private String honor;
        private String lastpost;
        private String lastposter;
        private String message;
        /**
         * messagev48 exists only in this bean, alongside message, and the two are stored
         * independently.
         */
        private String messagev48;
        private String pid;
        private String rate;
        private String realavatar;
        private String recommend_add;
        private String replies;
        private String shareMoney;
        private String special;
        private String subject;
        private String tid;
        private String video;
        private String views;
        private String yidownZyhd;
        private List<TagsBean> tags;

        public String getAnonymous() {
            return anonymous;
        }

        public String getAppurl() {
            return appurl;
        }

        public int getAssignShare() {
            return assignShare;
        }

        /**
         * Unlike TlistBean.getAttachments, this returns the unparsed text, which may be null or
         * empty.
         */
        public String getAttachments() {
            return attachments;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getClosed() {
            return closed;
        }

        public String getDateline() {
            return dateline;
        }

        public String getDbdateline() {
            return dbdateline;
        }

        public String getDbdateline2() {
            return dbdateline2;
        }

        public String getDblastpost() {
            return dblastpost;
        }

        public String getDigest() {
            return digest;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public String getExpert() {
            return expert;
        }

        public String getExpertavatar() {
            return expertavatar;
        }

        public String getExpertinterest() {
            return expertinterest;
        }

        public String getExpertuid() {
            return expertuid;
        }

        public String getFid() {
            return fid;
        }

        public int getHighlight() {
            return highlight;
        }

        public String getHonor() {
            return honor;
        }

        public String getLastpost() {
            return lastpost;
        }

        public String getLastposter() {
            return lastposter;
        }

        public String getMessage() {
            return message;
        }

        public String getMessagev48() {
            return messagev48;
        }

        public String getPid() {
            return pid;
        }

        public String getRate() {
            return rate;
        }

        public String getRealavatar() {
            return realavatar;
        }

        public String getRecommend_add() {
            return recommend_add;
        }

        /**
         * No "0" fallback: null or empty replies come back as they are, and the same holds for
         * views and recommend_add.
         */
        public String getReplies() {
            return replies;
        }

        public String getShareMoney() {
            return shareMoney;
        }

        public String getSpecial() {
            return special;
        }

        public String getSubject() {
            return subject;
        }

        public String getTid() {
            return tid;
        }

        public String getVideo() {
            return video;
        }

        public String getViews() {
            return views;
        }

        public String getYidownZyhd() {
            return yidownZyhd;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public void setAssignShare(int assignShare) {
            this.assignShare = assignShare;
        }

        public void setAttachments(String attachments) {
            this.attachments = attachments;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public void setClosed(String closed) {
            this.closed = closed;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setDbdateline(String dbdateline) {
            this.dbdateline = dbdateline;
        }

        public void setDbdateline2(String dbdateline2) {
            this.dbdateline2 = dbdateline2;
        }

        public void setDblastpost(String dblastpost) {
            this.dblastpost = dblastpost;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }

        public void setExpert(String expert) {
            this.expert = expert;
        }

        public void setExpertavatar(String expertavatar) {
            this.expertavatar = expertavatar;
        }

        public void setExpertinterest(String expertinterest) {
            this.expertinterest = expertinterest;
        }

        public void setExpertuid(String expertuid) {
            this.expertuid = expertuid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setHighlight(int highlight) {
            this.highlight = highlight;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        public void setLastpost(String lastpost) {
            this.lastpost = lastpost;
        }

        public void setLastposter(String lastposter) {
            this.lastposter = lastposter;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessagev48(String messagev48) {
            this.messagev48 = messagev48;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRealavatar(String realavatar) {
            this.realavatar = realavatar;
        }

        public void setRecommend_add(String recommend_add) {
            this.recommend_add = recommend_add;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public void setShareMoney(String shareMoney) {
            this.shareMoney = shareMoney;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public void setYidownZyhd(String yidownZyhd) {
            this.yidownZyhd = yidownZyhd;
        }

        /**
         * Tag entry for TlisttopBean, shaped like TlistBean.TagsBeanX but a separate class, so the
         * two are not interchangeable in each other's tag lists.
         */
        public static class TagsBean {

            private String tagid;
            private String tagname;
            private String tagurl;

            public String getTagid() {
                return tagid;
            }

            public String getTagname() {
                return tagname;
            }

            public String getTagurl() {
                return tagurl;
            }

            public void setTagid(String tagid) {
                this.tagid = tagid;
            }

            public void setTagname(String tagname) {
                this.tagname = tagname;
            }

            public void setTagurl(String tagurl) {
                this.tagurl = tagurl;
            }
        }
    }
}
