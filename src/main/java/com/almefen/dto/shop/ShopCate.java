/*
 * Bean for a shop category or article entry whose type field tells the two apart; unlike the other
 * shop beans it does not implement Serializable, and its accessors store and return values
 * unchanged.
 */
package com.almefen.dto.shop;

public class ShopCate {
	/**
	 * Field starts upper-case, so the setter assigns it without this; bean introspection still
	 * maps getColumnName and setColumnName to the property columnName.
	 */
	private String ColumnName;
	private String articleId;
	private String author;
	private String cate_id;
	private String cate_image;
	private String cate_name;
	private String channelId;
	private String channelName;
	private String classId;
	/**
	 * Plain string; nothing here parses or orders it.
	 */
	private String datetime;
	private String description;
	/**
	 * Int flag, unlike the String flags isad and iscolumn; it is 0 when never set.
	 */
	private int isInvestment;//是否可以参股
	private String isad;
	private String iscolumn;
	private String pic;
	/**
	 * pics is one String, not a collection, and is returned exactly as stored.
	 */
	private String pics;
	private String score;
	/**
	 * Amount is text; parse it before any arithmetic and handle null.
	 */
	private String shareMoney;//参股金额
	private String title;
	private String  type;//0栏目 1文章
	private String url;
	public String getArticleId() {
		return articleId;
	}
	public String getAuthor() {
		return author;
	}
	public String getCate_id() {
		return cate_id;
	}
	public String getCate_image() {
		return cate_image;
	}
	public String getCate_name() {
		return cate_name;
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
	public String getColumnName() {
		return ColumnName;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getDescription() {
		return description;
	}
	public int getIsInvestment() {
		return isInvestment;
	}
	public String getIsad() {
		return isad;
	}
	public String getIscolumn() {
		return iscolumn;
	}
	public String getPic() {
		return pic;
	}
	public String getPics() {
		return pics;
	}
	public String getScore() {
		return score;
	}
	
	public String getShareMoney() {
		return shareMoney;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public void setCate_image(String cate_image) {
		this.cate_image = cate_image;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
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
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIsInvestment(int isInvestment) {
		this.isInvestment = isInvestment;
	}
	public void setIsad(String isad) {
		this.isad = isad;
	}
	public void setIscolumn(String iscolumn) {
		this.iscolumn = iscolumn;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPics(String pics) {
		this.pics = pics;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
	public void setShareMoney(String shareMoney) {
		this.shareMoney = shareMoney;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		// Prints only cate_id, cate_name, cate_image and type, so other fields do not show up in
		// logs.
		return "ShopCate [cate_id=" + cate_id + ", cate_name=" + cate_name
				+ ", cate_image=" + cate_image + ", type=" + type + "]";
	}
	
}
