/*
 * Represents one home-feed entry, which may be an article, circle post, ad, activity block, topic
 * block or poll; fields that do not apply to an entry stay null. Views, reply and praise are read
 * from the nested thread_info when it carries values and fall back to the flat fields otherwise.
 * setReply and setPraise also write into thread_info. The ChannelForward methods expose articleId,
 * channelId, channelName, title, type, appurl and classId for navigation, and compareTo orders
 * items by articleId. The class is marked deprecated.
 */
package com.almefen.view.rebuild.model;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.almefen.service.ChannelForward;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.utils.StringUtil;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 item对应的Model
 */
@Deprecated
public class HomeListItemModel implements Serializable, ChannelForward.CompoundForwardItem, Comparable<HomeListItemModel> {

    /**
     * Nested post detail. When it is present and its values are non-empty, its views, replies and
     * plist recommend_add take precedence over views, reply and praise in the getters below.
     */
    private PostDetailModel thread_info;

    private String articleId;
    private String pid;
    private String channelId;

    private String channelName;
    private String title;
    private String type;
    private String classId;
    private String columnName;
    private String assignShare;
    private String description;
    private String author;
    private String honor;
    private String avatar;
    private String uid;
    private String views;
    private String reply;
    private String source;
    private String appurl;
    private String datetime;
    private String pic;
    private String move;
    private String top;
    private String tag;
    private String paixu;
    /**
     * isad and score are the only int fields here besides those in nested types, so they read as 0
     * when never set instead of null.
     */
    private int isad;
    private String tagpic;
    private String sex;
    private String more;
    private String praise;
    private String bqlb;
    private String bordercolor;
    private String showcolor;
    private String tagcls;
    private int score;
    private String ad_id;//广告id

    //文章抢购的开始和结束时间
    private String starttime;
    private String endtime;

    //抢购倒计时
    private String showtype;//"0"显示倒计时， "1"显示文字
    private String showtext;
    private String satlas;

    private String trueDesc;

    private String tag_appurl;//标签跳转链接
    private String video;



    //圈子相关显示
    private String url;//圈子帖子跳转链接
    private ModuleInfo moduleInfo;//圈子模块信息
    private List<Pics47> pics53;//圈子图片列表

    //广告相关
    private List<PostDetailModel> cityNews;//首页广告中包含的文章


    //活动相关
    private String activityDate;
    private List<EventBean> activityList;

    //话题
    private List<HomeTopic> data;//话题列表

    //投票中心
    private List<Polls> polls;

    public List<PostDetailModel> getCityNews() {
        return cityNews;
    }

    public void setCityNews(List<PostDetailModel> cityNews) {
        this.cityNews = cityNews;
    }

    public String getTag_appurl() {
        return tag_appurl;
    }

    public void setTag_appurl(String tag_appurl) {
        this.tag_appurl = tag_appurl;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String adId) {
        this.ad_id = adId;
    }


    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getIsad() {
        return isad;
    }

    public void setIsad(int isad) {
        this.isad = isad;
    }

    public PostDetailModel getThread_info() {
        return thread_info;
    }

    public void setThread_info(PostDetailModel thread_info) {
        this.thread_info = thread_info;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassId() {
        return classId;
    }


    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String time) {
        this.datetime = time;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setViews(String views) {
        this.views = views;
    }

    /**
     * Prefers thread_info's views whenever that value is non-empty, without checking that it is
     * numeric. For example, thread_info views "88" with views "10" returns "88".
     */
    public String getViews() {
        if (thread_info != null && !TextUtils.isEmpty(this.thread_info.getViews())) {
            return this.thread_info.getViews();
        } else {
            return views;
        }
    }

    /**
     * Stores reply, and copies it into thread_info only when thread_info already holds a non-empty
     * replies value. If thread_info's value is empty it is left alone, so getReply then returns
     * this field.
     */
    public void setReply(String reply) {
        this.reply = reply;
        if (thread_info != null && !TextUtils.isEmpty(this.thread_info.getReplies())) {
            this.thread_info.setReplies(reply);
        }
    }

    /**
     * Returns thread_info's replies only when it is non-empty and StringUtil.str2Num gives a
     * non-null number for it. Otherwise it falls back to reply, which is returned unchecked and
     * may be null.
     */
    public String getReply() {
        if (thread_info != null && !TextUtils.isEmpty(this.thread_info.getReplies())) {
            if (StringUtil.str2Num(this.thread_info.getReplies()) != null) {
                return this.thread_info.getReplies();
            }
        }
        return reply;
    }

    /**
     * Parses the flat views field and ignores thread_info. "1234.9" gives 1234, and null or empty
     * gives 0. A non-numeric string throws NumberFormatException, and a value outside int range
     * clamps to Integer.MAX_VALUE or MIN_VALUE through the double-to-int cast.
     */
    @Override
    public int getForwarIshiddenBottom() {
        if (TextUtils.isEmpty(views))
            return 0;
        return (int) Double.parseDouble(views);
    }

    /**
     * The forward id is articleId, the same key that compareTo sorts on.
     */
    @Override
    public String getForwardId() {
        return articleId;
    }

    public String getAuthor() {
        return author;
    }


    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMove() {
        return move;
    }

    public void setMove(String move) {
        this.move = move;
    }

    public String getSatlas() {
        return satlas;
    }

    public void setSatlas(String satlas) {
        this.satlas = satlas;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPaixu() {
        return paixu;
    }

    public void setPaixu(String paixu) {
        this.paixu = paixu;
    }

    public String getTagpic() {
        return tagpic;
    }

    public void setTagpic(String tagpic) {
        this.tagpic = tagpic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    /**
     * Resolution order: a non-empty recommend_add in thread_info's plist wins. Otherwise null or
     * empty praise gives "0". Otherwise praise is returned unchanged if NumberFormat can parse a
     * number from its start.
     */
    public String getPraise() {
        if ((thread_info != null && thread_info.getPlist() != null)) {
            PlistBean plistBean = thread_info.getPlist();
            if (!TextUtils.isEmpty(plistBean.getRecommend_add())) {
                return plistBean.getRecommend_add();
            }
        }

        if (TextUtils.isEmpty(praise))
            return "0";

        // NumberFormat.getInstance uses the default locale and parses only a leading numeric
        // prefix. So "12abc" is accepted and returned whole as "12abc", while "abc" throws
        // ParseException, leaves number null and yields "0".
        Number number = null;
        try {
            NumberFormat nf = NumberFormat.getInstance();
            number = nf.parse(praise);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (number == null) {
            return "0";
        } else {
            return praise;
        }

    }

    /**
     * Keeps the raw string here, but when thread_info and its plist both exist it mirrors a
     * normalized integer into the plist. A value that StringUtil.str2Num cannot read becomes "0",
     * and number.intValue() drops any fraction. getPraise then returns that normalized value
     * rather than praise.
     */
    public void setPraise(String praise) {
        this.praise = praise;

        if ((thread_info != null && thread_info.getPlist() != null)) {
            PlistBean plistBean = thread_info.getPlist();
            Number number = StringUtil.str2Num(praise);
            if (number == null) {
                plistBean.setRecommend_add("0");
            } else {
                plistBean.setRecommend_add(number.intValue() + "");
            }
        }
    }


    public String getBqlb() {
        return bqlb;
    }

    public void setBqlb(String bqlb) {
        this.bqlb = bqlb;
    }

    public String getBordercolor() {
        return bordercolor;
    }

    public void setBordercolor(String bordercolor) {
        this.bordercolor = bordercolor;
    }

    public String getShowcolor() {
        return showcolor;
    }

    public void setShowcolor(String showcolor) {
        this.showcolor = showcolor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAssignShare() {
        return assignShare;
    }

    public void setAssignShare(String assignShare) {
        this.assignShare = assignShare;
    }


    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getHonor() {
        return honor;
    }


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getShowtext() {
        return showtext;
    }

    public void setShowtext(String showtext) {
        this.showtext = showtext;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTagcls() {
        return tagcls;
    }

    public void setTagcls(String tagcls) {
        this.tagcls = tagcls;
    }


    public String getTrueDesc() {
        return trueDesc;
    }

    public void setTrueDesc(String trueDesc) {
        this.trueDesc = trueDesc;
    }


    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public List<Pics47> getPics53() {
        return pics53;
    }

    public void setPics53(List<Pics47> pics53) {
        this.pics53 = pics53;
    }

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * 圈子内容图片
     */
    public static class Pics47 implements Serializable {
        protected String bigurl;
        protected int height;
        protected String imgurl;
        protected int isvideo;
        protected int width;

        public String getBigurl() {
            return bigurl;
        }

        public int getHeight() {
            return height;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getIsvideo() {
            return isvideo;
        }


        public int getWidth() {
            return width;
        }

        public void setBigurl(String bigurl) {
            this.bigurl = bigurl;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setIsvideo(int isvideo) {
            this.isvideo = isvideo;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }


    //圈子模块信息
    public static class ModuleInfo implements Serializable {
        private String color;
        private String name;

        public String getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    //首页广告------活动
    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public List<EventBean> getActivityList() {

        return activityList;
    }

    public void setActivityList(List<EventBean> activities) {
        this.activityList = activities;
    }

    //首页广告 ------ 话题相关
    public void setData(List<HomeTopic> data) {
        this.data = data;
    }

    public List<HomeTopic> getData() {
        return data;
    }

    /**
     * 首页广告---话题
     */
    public static class HomeTopic implements Serializable, ChannelForward.ForwardItem {
        private String appurl;//跳转地址
        private String name;//话题名
        private String pic;//话题图片
        private String homepic;//入口图片

        private String showtype;//1：抢购列表，0：无需列表
        private String showtext;//列表显示的文字
        private String color;//列表显示文字的颜色

        private String title;
        private String isend;//本期是否已结束
        private String time;//抢购时间
        private String descript;
        private String reduce;//立减
        private String price;
        private String rank;

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getHomepic() {
            return homepic;
        }

        public void setHomepic(String homepic) {
            this.homepic = homepic;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public String getShowText() {
            return showtext;
        }

        public void setShowText(String showtext) {
            this.showtext = showtext;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsend() {
            return isend;
        }

        public void setIsend(String isend) {
            this.isend = isend;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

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

        /**
         * Of the ForwardItem methods only getForwardUrl carries data, returning appurl; the rest
         * return 0 or null, so a topic's only forwarding data is its URL.
         */
        @Override
        public int getForwarIshiddenBottom() {
            return 0;
        }

        @Override
        public String getForwardId() {
            return null;
        }

        @Override
        public String getForwardTypeId() {
            return null;
        }

        @Override
        public String getForwardChannelName() {
            return null;
        }

        @Override
        public String getForwardTitle() {
            return null;
        }

        @Override
        public String getForwardType() {
            return null;
        }

        @Override
        public String getForwardUrl() {
            return appurl;
        }

        @Override
        public HashMap<String, String> getForwardParams() {
            return null;
        }
    }


   /*
    *首页------投票中心
    */

    public static class Polls implements Serializable {
        private String number;
        private String option;
        /**
         * fastjson reads and writes this field under the JSON key "precent", while Java code uses
         * getPercent and setPercent.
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


    public List<Polls> getPolls() {
        return polls;
    }

    public void setPolls(List<Polls> polls) {
        this.polls = polls;
    }

    /**
     * The forwarding type id is channelId, not type; the type field is what getForwardType
     * returns.
     */
    @Override
    public String getForwardTypeId() {
        return this.channelId;
    }

    @Override
    public String getForwardChannelName() {
        return this.channelName;
    }

    @Override
    public String getForwardTitle() {
        return this.title;
    }

    @Override
    public String getForwardType() {
        return this.type;
    }

    @Override
    public String getForwardUrl() {
        return this.appurl;
    }

    /**
     * No extra forward parameters are supplied; this returns null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getForwardParams() {
        return null;
    }

    /**
     * Only this compound item defines getForwardClassId; HomeTopic has no such method.
     */
    @Override
    public String getForwardClassId() {
        return this.classId;
    }

    /**
     * Sorts by articleId in descending order, because the operands are swapped. A longer id sorts
     * first, so "10" sorts before "9". A null articleId on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull HomeListItemModel o) {
        // Lengths are compared first, so digit-only ids order by magnitude without parsing. With
        // this "45" and o "123" the result is 3 - 2 = 1, which places "123" first.
        if (o.getArticleId().length() != articleId.length()) {
            return o.getArticleId().length() - articleId.length();
        }
        // Equal lengths fall back to reversed lexicographic order. With this "45" and o "47",
        // "47".compareTo("45") gives 2, so "47" sorts first; equal ids return 0.
        return o.getArticleId().compareTo(articleId);
    }
}
