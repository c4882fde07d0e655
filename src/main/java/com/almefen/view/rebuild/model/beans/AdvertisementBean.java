/*
 * Serializable data holder for one advert or content item, with mostly String fields filled
 * through setters and read back unchanged. The only derived value is isVideo, which is computed
 * from the video field on each call. mObject is an untyped slot that lets callers hang an
 * arbitrary object on the item. Unset object fields read as null and unset int fields as 0, so a
 * bean never filled for isad or iscolumn reports the 0 case.
 */
package com.almefen.view.rebuild.model.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @description 广告图
 */
public class AdvertisementBean  implements Serializable {
    /**
     * id
     */
    private String aid;
    private String pic;//图片链接/视频封面
    private String author;//作者
    private String datetime;//日期
    private int score;//积分
    private int isad; //0 不是广告  1 是广告
    private String source;//广告来源
    private String description;//简介
    private String redirecturl;//跳转地址
    private String content;//内容
    private String title;// 标题
    private String video;//视频地址
    /**
     * Kept as a String, so any amount arrives as text and is neither validated nor converted here.
     */
    private String shareMoney;
    private String articleId; //广告id
    private String btnText;  // 下载按钮文字
    private String channelId; //频道id
    private String channelName;
    private String classId;
    private int iscolumn; // 0 没有栏目 1 有栏目
    private String columnName; // 栏目名
    private String typeicon;
    private String pics;
    private String type;
    /**
     * Weight is text too, so sorting items by it as strings would put "10" before "9"; numeric
     * ordering needs parsing first.
     */
    private String weight;
    private String url;
    private String btnColor; // 下载按钮颜色
    private String appurl;
    private int assignShare;
    /**
     * Held as text, unlike the int score, so numeric use needs parsing: Integer.parseInt("120")
     * yields 120, while a null or non-numeric value throws NumberFormatException.
     */
    private String click;// 浏览量

    /**
     * The class is Serializable and this field is not transient, so anything stored here must
     * itself be serializable when the bean is serialized, or ObjectOutputStream throws
     * NotSerializableException.
     */
    private Object mObject;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsad() {
        return isad;
    }

    public void setIsad(int isad) {
        this.isad = isad;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }


    /**
     * Derived on every call rather than stored. TextUtils.isEmpty treats both null and "" as
     * empty, so a video of null or "" gives false, while any other string, even a single space,
     * gives true.
     */
    public boolean isVideo(){
        return !TextUtils.isEmpty(getVideo());
    }

    /**
     * The accessor names drop the m prefix, so bean-style tools see this property as object rather
     * than mObject.
     */
    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }


    public String getShareMoney() {
        return shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getIscolumn() {
        return iscolumn;
    }

    public void setIscolumn(int iscolumn) {
        this.iscolumn = iscolumn;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getTypeicon() {
        return typeicon;
    }

    public void setTypeicon(String typeicon) {
        this.typeicon = typeicon;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public int getAssignShare() {
        return assignShare;
    }

    public void setAssignShare(int assignShare) {
        this.assignShare = assignShare;
    }
    public String getClick() {
        return click;
    }
    public void setClick(String click) {
        this.click = click;
    }
}
