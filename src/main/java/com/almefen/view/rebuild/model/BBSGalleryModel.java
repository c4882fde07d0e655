/*
 * Holds paging values, counters and settings as Strings and ints. Alongside them sit a list of
 * Plist entries, a second list of the same type, a list of Satlas entries and a Delcredit record
 * made of two Extcredit records. The nested types Plist, Satlas, Delcredit and Extcredit model
 * those parts, and ShareMoney holds three String values. Every method is a plain getter or setter
 * with no checks, conversions or derived values. The object returns exactly what was stored, and
 * null or 0 for anything never set.
 */
package com.almefen.view.rebuild.model;

import java.io.Serializable;
import java.util.List;

/**
 * Most counters here (replies, views, answernum, creditnumber) are Strings, while page, pages and
 * assignShare are ints. Arithmetic on the String ones needs parsing with a guard for null or
 * non-numeric text.
 */
public class BBSGalleryModel implements Serializable {
    /**
     * An int here but a String in AppConfigBean.ListDataBean. Copying between them needs
     * Integer.parseInt one way and String.valueOf the other.
     */
    private int assignShare;
    /**
     * closed and isclosecomment are String flags, not booleans. They default to null and must be
     * compared as text.
     */
    private String closed;
    private String creditnumber;
    private String creditstatus;
    /**
     * Null until set, and its two Extcredit children can each be null too. Read delcredit, then
     * the child, then the int, checking at each step.
     */
    private Delcredit delcredit;
    private String expert;
    private String expertavatar;
    private String expertuid;
    private String fid;
    private String forumname;
    private String isclosecomment;
    /**
     * page and pages are ints that default to 0, so a never-set pair reads as page 0 of 0. Nothing
     * here checks that page stays within pages.
     */
    private int page;
    private int pages;
    private String replies;
    /**
     * Typed Object, so it carries whatever was assigned. It is not declared as the nested
     * ShareMoney type, so a reader must test with instanceof before casting.
     */
    private Object shareMoney;
    /**
     * The share text, image and title are held separately. Nothing here builds one from another or
     * fills in defaults.
     */
    private String shareWeiboTxt;
    private String shareimg;
    private String sharetitle;
    private String views;
    private String yidownZyhd;
    private String yihidtag;
    private String yirecZyhd;
    private String activttype;
    private String answernum;
    /**
     * plist and slist share the Plist element type, so the same reading code can take either list.
     * Both are stored and returned by reference, not copied, and either may be null or empty.
     */
    private List<Plist> plist;
    /**
     * Each Satlas entry pairs an image value with a description. Readers should handle both a null
     * list and an empty one.
     */
    private List<Satlas> satlas;
    private List<Plist> slist;

    public String getActivttype() {
        return activttype;
    }

    public String getAnswernum() {
        return answernum;
    }

    public int getAssignShare() {
        return assignShare;
    }

    public String getClosed() {
        return closed;
    }

    public String getCreditnumber() {
        return creditnumber;
    }

    public String getCreditstatus() {
        return creditstatus;
    }

    public Delcredit getDelcredit() {
        return delcredit;
    }

    public String getExpert() {
        return expert;
    }

    public String getExpertavatar() {
        return expertavatar;
    }

    public String getExpertuid() {
        return expertuid;
    }

    public String getFid() {
        return fid;
    }

    public String getForumname() {
        return forumname;
    }

    public String getIsclosecomment() {
        return isclosecomment;
    }

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public List<Plist> getPlist() {
        return plist;
    }

    public String getReplies() {
        return replies;
    }

    public List<Satlas> getSatlas() {
        return satlas;
    }

    public Object getShareMoney() {
        return shareMoney;
    }

    public String getShareWeiboTxt() {
        return shareWeiboTxt;
    }

    public String getShareimg() {
        return shareimg;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public List<Plist> getSlist() {
        return slist;
    }

    public String getViews() {
        return views;
    }

    public String getYidownZyhd() {
        return yidownZyhd;
    }

    public String getYihidtag() {
        return yihidtag;
    }

    public String getYirecZyhd() {
        return yirecZyhd;
    }

    public void setActivttype(String activttype) {
        this.activttype = activttype;
    }

    public void setAnswernum(String answernum) {
        this.answernum = answernum;
    }

    public void setAssignShare(int assignShare) {
        this.assignShare = assignShare;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setCreditnumber(String creditnumber) {
        this.creditnumber = creditnumber;
    }

    public void setCreditstatus(String creditstatus) {
        this.creditstatus = creditstatus;
    }

    public void setDelcredit(Delcredit delcredit) {
        this.delcredit = delcredit;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public void setExpertavatar(String expertavatar) {
        this.expertavatar = expertavatar;
    }

    public void setExpertuid(String expertuid) {
        this.expertuid = expertuid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setForumname(String forumname) {
        this.forumname = forumname;
    }

    public void setIsclosecomment(String isclosecomment) {
        this.isclosecomment = isclosecomment;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPlist(List<Plist> plist) {
        this.plist = plist;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setSatlas(List<Satlas> satlas) {
        this.satlas = satlas;
    }

    public void setShareMoney(Object shareMoney) {
        this.shareMoney = shareMoney;
    }

    public void setShareWeiboTxt(String shareWeiboTxt) {
        this.shareWeiboTxt = shareWeiboTxt;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setSlist(List<Plist> slist) {
        this.slist = slist;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setYidownZyhd(String yidownZyhd) {
        this.yidownZyhd = yidownZyhd;
    }

    public void setYihidtag(String yihidtag) {
        this.yihidtag = yihidtag;
    }

    public void setYirecZyhd(String yirecZyhd) {
        this.yirecZyhd = yirecZyhd;
    }

    /**
     * Pairs two Extcredit records, delpostcredit and delthreadcredit. Each is independent of the
     * other and null until set.
     */
    public static class Delcredit implements Serializable {
        private Extcredit delpostcredit;
        private Extcredit delthreadcredit;

        public Extcredit getDelpostcredit() {
            return delpostcredit;
        }

        public Extcredit getDelthreadcredit() {
            return delthreadcredit;
        }

        public void setDelpostcredit(Extcredit delpostcredit) {
            this.delpostcredit = delpostcredit;
        }

        public void setDelthreadcredit(Extcredit delthreadcredit) {
            this.delthreadcredit = delthreadcredit;
        }
    }

    /**
     * Holds two int values that default to 0, so an Extcredit built without calling its setters
     * reads as zero on both.
     */
    public static class Extcredit implements Serializable {
        private int extcredits2;
        private int extcredits4;

        public int getExtcredits2() {
            return extcredits2;
        }

        public int getExtcredits4() {
            return extcredits4;
        }

        public void setExtcredits2(int extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public void setExtcredits4(int extcredits4) {
            this.extcredits4 = extcredits4;
        }
    }

    /**
     * One entry of plist or slist. Most fields are Strings, including numeric-looking ones such as
     * pid, tid and authorid; only number is an int.
     */
    public static class Plist implements Serializable {

        private String anonymous;
        private String attachments;
        private String author;
        private String authorid;
        /**
         * Raw String comments, not Plist objects. The list is null until set and returned by
         * reference.
         */
        private List<String> comments;
        private String dbdateline;
        private String gender;
        private String groupLevel;
        private String groupcolor;
        private String groupicon;
        private String groupid;
        /**
         * groupLevel, groupcolor, groupicon, groupid and grouptitle are independent Strings, and
         * nothing keeps them consistent with each other.
         */
        private String grouptitle;
        /**
         * message and repmessage are separate Strings; setting one never changes the other.
         */
        private String message;
        /**
         * The only int in this type; it reads 0 when never set.
         */
        private int number;
        private String pid;
        private String realavatar;
        private String recommend_add;//分享次数
        private String repmessage;

        private String status;
        /**
         * Held as a String, so comparing it with a code means a text comparison such as
         * "1".equals(subject), which also copes with null.
         */
        private String subject;//0是回复 1是评论
        private String tid;//以tid查看帖子及回复
        private String tip;
        private String vote;
        /**
         * votels sits next to vote, but nothing here links them; each is set and read on its own.
         */
        private List<String> votels;

        public String getAnonymous() {
            return anonymous;
        }

        public String getAttachments() {
            return attachments;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public List<String> getComments() {
            return comments;
        }

        public String getDbdateline() {
            return dbdateline;
        }

        public String getGender() {
            return gender;
        }

        public String getGroupLevel() {
            return groupLevel;
        }

        public String getGroupcolor() {
            return groupcolor;
        }

        public String getGroupicon() {
            return groupicon;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getGrouptitle() {
            return grouptitle;
        }

        public String getMessage() {
            return message;
        }

        public int getNumber() {
            return number;
        }

        public String getPid() {
            return pid;
        }

        public String getRealavatar() {
            return realavatar;
        }

        public String getRecommend_add() {
            return recommend_add;
        }

        public String getRepmessage() {
            return repmessage;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getTid() {
            return tid;
        }

        public String getTip() {
            return tip;
        }

        public String getVote() {
            return vote;
        }

        public List<String> getVotels() {
            return votels;
        }

        public void setAnonymous(String anonymous) {
            this.anonymous = anonymous;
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

        public void setComments(List<String> comments) {
            this.comments = comments;
        }

        public void setDbdateline(String dbdateline) {
            this.dbdateline = dbdateline;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGroupLevel(String groupLevel) {
            this.groupLevel = groupLevel;
        }

        public void setGroupcolor(String groupcolor) {
            this.groupcolor = groupcolor;
        }

        public void setGroupicon(String groupicon) {
            this.groupicon = groupicon;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public void setGrouptitle(String grouptitle) {
            this.grouptitle = grouptitle;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRealavatar(String realavatar) {
            this.realavatar = realavatar;
        }

        public void setRecommend_add(String recommend_add) {
            this.recommend_add = recommend_add;
        }

        public void setRepmessage(String repmessage) {
            this.repmessage = repmessage;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setVote(String vote) {
            this.vote = vote;
        }

        public void setVotels(List<String> votels) {
            this.votels = votels;
        }
    }

    /**
     * Two Strings, des and img, with no checks; either can be null.
     */
    public static class Satlas implements Serializable {
        private String des;
        private String img;

        public String getDes() {
            return des;
        }

        public String getImg() {
            return img;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Holds three independent String values, each null until set. None is derived from the others.
     */
    public static class ShareMoney {
        private String shareSinaWeibo;
        private String shareWeiXinFriendCircle;
        private String shareWeiXinFriends;

        public String getShareSinaWeibo() {
            return shareSinaWeibo;
        }

        public String getShareWeiXinFriendCircle() {
            return shareWeiXinFriendCircle;
        }

        public String getShareWeiXinFriends() {
            return shareWeiXinFriends;
        }

        public void setShareSinaWeibo(String shareSinaWeibo) {
            this.shareSinaWeibo = shareSinaWeibo;
        }

        public void setShareWeiXinFriendCircle(String shareWeiXinFriendCircle) {
            this.shareWeiXinFriendCircle = shareWeiXinFriendCircle;
        }

        public void setShareWeiXinFriends(String shareWeiXinFriends) {
            this.shareWeiXinFriends = shareWeiXinFriends;
        }
    }
}
