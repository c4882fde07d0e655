/*
 * Holds one post-detail payload as a serializable bean, with fastjson @JSONField annotations
 * binding server keys such as ishome, jinzuanNums, sharedesc and shopdata to Java-style field
 * names. Most members are plain accessors. getId is the exception: while id is still 0, it fills
 * id from the tid of plist the first time it is read. The model nests copies of itself through
 * cityNews and tidData. It also carries small nested beans for deletion credits, polls, shop
 * prizes, attachments, tags and the deprecated HomeTopic forward item, plus three client-side
 * boolean flags marked with Jackson's @JsonIgnore.
 */
package com.almefen.view.rebuild.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.almefen.service.ChannelForward;
import com.almefen.view.rebuild.model.beans.GodCommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * No setter validates or copies its argument, so a list handed to a setter stays shared with the
 * caller, and later changes to that list show through the matching getter.
 */
public class PostDetailModel implements Serializable {
    /**
     * 0 means the post id is not yet known; getId then tries to derive it from plist, so a stored
     * 0 never stops that lookup.
     */
    private int id;
    /**
     * The server key ishome is bound to this field, while the accessors keep the camel-case name
     * getIsHome/setIsHome.
     */
    @JSONField(name = "ishome")
    private int isHome;
    @JSONField(name = "iswx")
    private int isWx = 1;
    /**
     * getId does not read this string; it parses the tid of plist instead, so this field and the
     * numeric id can disagree.
     */
    private String tid;
    /**
     * page and pages are independent ints; nothing in this class checks page against pages or
     * against the size of data.
     */
    private int page;
    private int pages;
    private List<HomeTopic> data;
    /**
     * Bound to the key jinzuanNums and kept as a string, so a caller that needs a number has to
     * parse it itself.
     */
    @JSONField(name = "jinzuanNums")
    private String diamondCount;
    private String expertuid;
    private String creditstatus;
    private String creditnumber;
    private String digest;
    private String sharetitle;
    private String views;
    private String rate;
    private String replies;
    private String expert;
    private String expertavatar;
    private String forumcate;
    private String forumname;
    private String classname;
    private String yirecZyhd;
    private String tag;
    private String tagpic;
    private String activttype;
    /**
     * The key home_author is bound to an Authenticate object from UserModel rather than to a plain
     * string.
     */
    @JSONField(name = "home_author")
    private UserModel.Authenticate homeAuthor;
    /**
     * Each element is an instance of the inner ShopDataBean, which can only exist with an
     * enclosing PostDetailModel.
     */
    @JSONField(name = "shopdata")
    private List<ShopDataBean> shopData;
    private String appurl;
    private List<Polls> polls;
    private String shareimg;
    private List<PlistBean> plistBeans;
    /**
     * Starts at -1 rather than 0, so a model whose show type was never set can be told apart from
     * one explicitly set to 0.
     */
    private int showType = -1;
    /**
     * The server key sharedesc is bound here, while the accessors call it shareMsg.
     */
    @JSONField(name = "sharedesc")
    private String shareMsg;
    private String shareWeiboTxt;
    private List<ShopBean> shopBeans;
    private String fid;
    private List<EventBean> activityList;
    private boolean isAd;
    private String isclosecomment;
    private String more;
    private String answernum;
    private String yidownZyhd;
    private String assignShare;
    private DelcreditBean delcredit;
    /**
     * The underscore in the field name carries through to getPopular_comment/setPopular_comment,
     * so renaming the field means renaming both accessors.
     */
    private List<GodCommentBean> popular_comment;
    private List<PlistBean> slist;
    /**
     * Holds further PostDetailModel instances, so a model can nest others; nothing in this class
     * limits that depth.
     */
    private List<PostDetailModel> cityNews;
    @JsonIgnore
    private boolean isUpdate = true;
    private int raiseStatus;
    private String raiseReason;
    private String yihidtag;
    /**
     * A second self-typed list, alongside cityNews; the same nesting applies.
     */
    private List<PostDetailModel> tidData;
    @JsonIgnore
    private boolean isAssignment;
    public PlistBean getPlist() {
        return plist;
    }

    public void setPlist(PlistBean plist) {
        this.plist = plist;
    }
    /**
     * Declared after its accessors. This is the source getId falls back on when id is 0; setting
     * it after id has become non-zero no longer changes the id.
     */
    private PlistBean plist;

    public List<PostDetailModel> getCityNews() {
        return cityNews;
    }

    public void setCityNews(List<PostDetailModel> cityNews) {
        this.cityNews = cityNews;
    }

    @JsonIgnore
    private boolean isDeleted;

    public int getIsHome() {
        return isHome;
    }

    public void setIsHome(int isHome) {
        this.isHome = isHome;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Like isWx, this starts at 1, so a model that never receives this value reports 1.
     */
    private int isweb = 1;


    public int getIsweb() {
        return isweb;
    }

    public void setIsweb(int isweb) {
        this.isweb = isweb;
    }

    public String getYihidtag() {
        return yihidtag;
    }

    public void setYihidtag(String yihidtag) {
        this.yihidtag = yihidtag;
    }

    public List<PostDetailModel> getTidData() {
        return tidData;
    }

    public void setTidData(List<PostDetailModel> tidData) {
        this.tidData = tidData;
    }

    public boolean isAssignment() {
        return isAssignment;
    }

    public void setAssignment(boolean assignment) {
        isAssignment = assignment;
    }

    /**
     * 未设置 id 时，从 plist 的 tid 解析得到
     */
    public int getId() {
        // The lookup runs only while id is 0 and plist is present. Once a non-zero value is
        // cached, later calls return it directly even if plist changes.
        if (id == 0 && getPlist() != null) {
            // The parse is delegated to StringUtil.str2Num; a null result leaves id at 0, so the
            // same parse is retried on the next call.
            Number n = StringUtil.str2Num(getPlist().getTid());
            if (n != null) {
                // intValue narrows the parsed Number to an int. For example, a plist tid that
                // parses to 12345 makes id 12345 and is cached from then on.
                id = n.intValue();
            }
        }
        // Returns 0 when neither setId nor plist supplied a usable value.
        return id;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<PlistBean> getSlist() {
        return slist;
    }

    public void setSlist(List<PlistBean> slist) {
        this.slist = slist;
    }

    public List<GodCommentBean> getPopular_comment() {
        return popular_comment;
    }

    public void setPopular_comment(List<GodCommentBean> popular_comment) {
        this.popular_comment = popular_comment;
    }

    public String getYidownZyhd() {
        return yidownZyhd;
    }

    public void setYidownZyhd(String yidownZyhd) {
        this.yidownZyhd = yidownZyhd;

    }

    public List<EventBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<EventBean> activityList) {
        this.activityList = activityList;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(String diamondCount) {
        this.diamondCount = diamondCount;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * The parameter name differs from the field, but the setter simply assigns isAd.
     */
    public void setAd(boolean fAd) {
        isAd = fAd;
    }

    public DelcreditBean getDelcredit() {
        return delcredit;
    }

    public void setDelcredit(DelcreditBean delcredit) {
        this.delcredit = delcredit;
    }

    public String getAnswernum() {
        return answernum;
    }

    public void setAnswernum(String answernum) {
        this.answernum = answernum;
    }

    public List<ShopBean> getShopBeans() {
        return shopBeans;
    }

    public void setShopBeans(List<ShopBean> shopBeans) {
        this.shopBeans = shopBeans;
    }

    public String  getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    /**
     * Declared after its accessors, like plist and moduleInfo; it is a plain string with no
     * derived behaviour.
     */
    private String shareMoney;

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public List<PlistBean> getPlistBeans() {
        return plistBeans;
    }

    public void setPlistBeans(List<PlistBean> plistBeans) {
        this.plistBeans = plistBeans;
    }

    public List<Polls> getPolls() {
        return polls;
    }

    public void setPolls(List<Polls> polls) {
        this.polls = polls;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getIsclosecomment() {
        return isclosecomment;
    }

    public void setIsclosecomment(String isclosecomment) {
        this.isclosecomment = isclosecomment;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * Holds a nested ModuleInfo carrying a color and a name, read and written as a whole.
     */
    private ModuleInfo moduleInfo;

    public List<ShopDataBean> getShopData() {
        return shopData;
    }

    public void setShopData(List<ShopDataBean> shopData) {
        this.shopData = shopData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagpic() {
        return tagpic;
    }

    public void setTagpic(String tagpic) {
        this.tagpic = tagpic;
    }

    public String getActivttype() {
        return activttype;
    }

    public void setActivttype(String activttype) {
        this.activttype = activttype;
    }

    public UserModel.Authenticate getHomeAuthor() {
        return homeAuthor;
    }

    public void setHomeAuthor(UserModel.Authenticate homeAuthor) {
        this.homeAuthor = homeAuthor;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getYirecZyhd() {
        return yirecZyhd;
    }

    public void setYirecZyhd(String yirecZyhd) {
        this.yirecZyhd = yirecZyhd;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getForumname() {
        return forumname;
    }

    public void setForumname(String forumname) {
        this.forumname = forumname;
    }

    public String getForumcate() {
        return forumcate;
    }

    public void setForumcate(String forumcate) {
        this.forumcate = forumcate;
    }

    public String getExpertavatar() {
        return expertavatar;
    }

    public void setExpertavatar(String expertavatar) {
        this.expertavatar = expertavatar;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getCreditnumber() {
        return creditnumber;
    }

    public void setCreditnumber(String creditnumber) {
        this.creditnumber = creditnumber;
    }

    public String getCreditstatus() {
        return creditstatus;
    }

    public void setCreditstatus(String creditstatus) {
        this.creditstatus = creditstatus;
    }

    public int getIsWx() {
        return isWx;
    }

    public void setIsWx(int isWx) {
        this.isWx = isWx;
    }

    public String getExpertuid() {
        return expertuid;
    }

    public void setExpertuid(String expertuid) {
        this.expertuid = expertuid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<HomeTopic> getData() {
        return data;
    }

    public void setData(List<HomeTopic> data) {
        this.data = data;
    }

    public String getShareWeiboTxt() {
        return shareWeiboTxt;
    }

    public void setShareWeiboTxt(String shareWeiboTxt) {
        this.shareWeiboTxt = shareWeiboTxt;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getAssignShare() {
        return assignShare;
    }

    public void setAssignShare(String assignShare) {
        this.assignShare = assignShare;
    }

    public String getRaiseReason() {
        return raiseReason;
    }

    public void setRaiseReason(String raiseReason) {
        this.raiseReason = raiseReason;
    }

    public int getRaiseStatus() {
        return raiseStatus;
    }

    public void setRaiseStatus(int raiseStatus) {
        this.raiseStatus = raiseStatus;
    }

    public String getMove() {
        return move;
    }

    public void setMove(String move) {
        this.move = move;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    /**
     * move and closed are kept as raw strings, with their accessors above them.
     */
    private String move;
    private String closed;
    /**
     * Groups two credit beans of identical shape, one under delpostcredit and one under
     * delthreadcredit.
     */
    public static class DelcreditBean implements Serializable{
        private DelpostcreditBean delpostcredit;
        private DelthreadcreditBean delthreadcredit;

        public DelpostcreditBean getDelpostcredit() {
            return delpostcredit;
        }

        public void setDelpostcredit(DelpostcreditBean delpostcredit) {
            this.delpostcredit = delpostcredit;
        }

        public DelthreadcreditBean getDelthreadcredit() {
            return delthreadcredit;
        }

        public void setDelthreadcredit(DelthreadcreditBean delthreadcredit) {
            this.delthreadcredit = delthreadcredit;
        }

        /**
         * Two int credit values; they default to 0 when absent.
         */
        public static class DelpostcreditBean implements Serializable{
            private int extcredits2;
            private int extcredits4;

            public int getExtcredits2() {
                return extcredits2;
            }

            public void setExtcredits2(int extcredits2) {
                this.extcredits2 = extcredits2;
            }

            public int getExtcredits4() {
                return extcredits4;
            }

            public void setExtcredits4(int extcredits4) {
                this.extcredits4 = extcredits4;
            }
        }

        /**
         * The same two int fields as DelpostcreditBean, kept as a separate type.
         */
        public static class DelthreadcreditBean implements Serializable{
            private int extcredits2;
            private int extcredits4;

            public int getExtcredits2() {
                return extcredits2;
            }

            public void setExtcredits2(int extcredits2) {
                this.extcredits2 = extcredits2;
            }

            public int getExtcredits4() {
                return extcredits4;
            }

            public void setExtcredits4(int extcredits4) {
                this.extcredits4 = extcredits4;
            }
        }
    }
    /**
     * Marked deprecated. As a ChannelForward.ForwardItem it exposes only its appurl, so forwarding
     * code receives a URL and no id, type, title, channel or params.
     */
    @Deprecated
    public static class HomeTopic implements Serializable, ChannelForward.ForwardItem {

        @Override
        public String getForwardUrl() {
            // Returns the same appurl field that getAppurl returns.
            return appurl;
        }

        @Override
        public String getForwardId() {
            // This method and the other string and map forward methods in this class return null;
            // only the URL carries data.
            return null;
        }

        @Override
        public String getForwardTypeId() {
            return null;
        }

        @Override
        public String getForwardTitle() {
            return null;
        }

        @Override
        public String getForwardChannelName() {
            return null;
        }

        @Override
        public int getForwarIshiddenBottom() {
            // Always 0, whatever fields the topic holds.
            return 0;
        }

        @Override
        public HashMap<String, String> getForwardParams() {
            return null;
        }

        @Override
        public String getForwardType() {
            return null;
        }

        private String showtype;
        private String appurl;
        private String title;
        private String time;
        private String color;
        private String isend;
        private String price;
        private String rank;
        private String homepic;
        /**
         * The server key showtext is bound here; the accessors are getShowText/setShowText.
         */
        @JSONField(name = "showtext")
        private String showText;
        private String descript;
        private String pic;
        private String reduce;
        private String name;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsend() {
            return isend;
        }

        public void setIsend(String isend) {
            this.isend = isend;
        }

        public String getHomepic() {
            return homepic;
        }

        public void setHomepic(String homepic) {
            this.homepic = homepic;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }


        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Keeps a no-argument constructor next to the two-argument one, so instances can be created
     * empty and filled through the setters.
     */
    public static class UserBean implements Serializable{
        private String uid;
        private String avatar;

        public UserBean() {
        }

        public UserBean(String uid, String avatar) {
            this.uid = uid;
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Extends Pics47 from HomeListItemModel, so besides its own fields it carries the inherited
     * image fields that the setters below also fill.
     */
    public static class AttachmentsBean extends HomeListItemModel.Pics47 implements Serializable{
        private int type;
        private String small;
        private String big;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
            // Also passes the value to the inherited setImgurl, so setting small through this
            // setter keeps the parent's image URL in step; assigning small any other way does not.
            setImgurl(small);

        }

        public String getBig() {
            return big;
        }

        public void setBig(String big) {
            this.big = big;
            // Mirrors big into the inherited setBigurl in the same way that setSmall mirrors
            // small.
            setBigurl(big);

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Three string fields for a tag: url, name and id.
     */
    public static class TagsBean implements Serializable{
        private String tagurl;
        private String tagname;
        private String tagid;

        public String getTagurl() {
            return tagurl;
        }

        public void setTagurl(String tagurl) {
            this.tagurl = tagurl;
        }

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getTagid() {
            return tagid;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }
    }

    /**
     * Two plain string fields behind the moduleInfo property of the outer model.
     */
    public static class ModuleInfo implements Serializable {
        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String color;

        private String name;
    }

    /**
     * One poll option, with its number, option text and percent held as strings.
     */
    public static class Polls implements Serializable{

        private String number;
        private String option;
        /**
         * The JSON key spelled precent is bound to the field named percent.
         */
        @JSONField(name = "precent")
        private String percent;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * Not static, so each instance holds a reference to an enclosing PostDetailModel and cannot be
     * created without one. The annotations bind the snake-case keys appurl, prize_pic, prize_name
     * and prize_price to camel-case fields.
     */
    public class ShopDataBean implements Serializable {

        @JSONField(name = "appurl")
        private String appUrl;
        @JSONField(name = "prize_pic")
        private String prizePic;
        @JSONField(name = "prize_name")
        private String prizeName;
        @JSONField(name = "prize_price")
        private String prizePrice;

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public String getPrizePic() {
            return prizePic;
        }

        public void setPrizePic(String prizePic) {
            this.prizePic = prizePic;
        }

        public String getPrizePrice() {
            return prizePrice;
        }

        public void setPrizePrice(String prizePrice) {
            this.prizePrice = prizePrice;
        }
    }
    /**
     * Three string fields (number, name and id), with no link to the polls list above.
     */
    public static class Vote implements Serializable{
        private String number;
        private String name;
        private String id;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
