/*
 * Serializable record of one user message or notification, mapped for fastjson and read back
 * through plain accessors with no parsing or derived values. Identifiers are mixed: messageid and
 * senderuid are ints, while touid, tid, pid and fid are Strings, so comparing across them needs
 * conversion. Two fields carry @JSONField names because their JSON keys cannot be Java
 * identifiers. Unset ints read as 0 and unset Strings as null, so a missing isread or disturb
 * looks the same as an explicit 0.
 */
package com.almefen.view.rebuild.model.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageBean implements Serializable{
	/*
	 *	消息
	 */
	private int messageid ;
	private String action;// 信息主题（这里要根据action判断主题）
	/**
	 * This is an int, but touid is a String, so checking whether sender and recipient match needs
	 * conversion: senderuid 42 equals touid "42" only after String.valueOf(42) or parsing.
	 */
	private int senderuid;// 发回复的uid
	private String touid ;//收到消息的用户ID
	private String tid;
	private String pid ;
	private String fid;
	private String intent;
	private int isread;
	/**
	 * An int holds at most 2147483647, so second-resolution timestamps fit here while millisecond
	 * ones would overflow.
	 */
	private int dateline;//发消息时间戳
	/**
	 * The JSON key is class, a reserved word that cannot name a Java field, so the annotation
	 * binds it to classX. Its accessors are getClassX and setClassX, which also avoids a clash
	 * with Object.getClass.
	 */
	@JSONField(name="class") 
	private int classX;
	private int disturb;//0 false 1 true 消息免打扰
	private String event_message;// 回复详细/神评论内容
	private String event_subject;// 标题
	private String event_attachments;// 图片
	private String event_bemessage;// 被回复详细/被神评论内容
	private String event_beattachments;// 被回复详细/被神评论图片
	private String event_recommend_add;// 点赞（几个人赞了）
	private String event_uid;
	private String event_uname;
	private String event_title;// 文章标题
	private String realavatar;// 头像
	private int type;
	private String video;// 视频地址
	/**
	 * Unlike AdvertisementBean, nothing here derives a video flag from the video field; this
	 * String and video are read separately.
	 */
	private String isvideo;
	private String event_replies;// 收到回复数
	private String event_views;// 查看数
	private int page;
	private String appurl;
	/**
	 * Binds the key event_subject4.4, whose dot cannot appear in a Java identifier, so the JSON
	 * key is fixed by the annotation rather than by the field or accessor names, which are kept as
	 * they stand.
	 */
	@JSONField(name="event_subject4.4")
	private String _$Event_subject44172;
	
	public String get_$Event_subject44172() {
		return _$Event_subject44172;
	}
	public void set_$Event_subject44172(String s) {
		this._$Event_subject44172 = s;
	}
	public String getAppurl() {
		return appurl;
	}
	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
	public int getMessageid() {
		return messageid;
	}
	public String getAction() {
		return action;
	}

	public int getSenderuid() {
		return senderuid;
	}
	public String getTouid() {
		return touid;
	}
	
	public String getTid() {
		return tid;
	}
	public String getPid() {
		return pid;
	}

	public String getFid() {
		return fid;
	}

	public String getIntent() {
		return intent;
	}
	public int getIsread() {
		return isread;
	}
		
	public int getDateline() {
		return dateline;
	}
	
	public int getClassX() {
		return classX;
	}
	public int getDisturb() {
		return disturb;
	}
	public String getEvent_message() {
		return event_message;
	}
	public String getEvent_subject() {
		return event_subject;
	}
	public String getEvent_attachments() {
		return event_attachments;
	}
	public String getEvent_bemessage() {
		return event_bemessage;
	}
	public String getEvent_beattachments() {
		return event_beattachments;
	}
	public String getEvent_recommend_add() {
		return event_recommend_add;
	}
	public String getEvent_uid() {
		return event_uid;
	}
	public String getEvent_uname() {
		return event_uname;
	}
	public String getEvent_title() {
		return event_title;
	}
	public String getRealavatar() {
		return realavatar;
	}
	public int getType() {
		return type;
	}
	public String getVideo() {
		return video;
	}
	public String getIsvideo() {
		return isvideo;
	}

	public String getEvent_replies() {
		return event_replies;
	}
	public String getEvent_views() {
		return event_views;
	}
	public int getPage() {
		return page;
	}
	public void setMessageid(int messageid) {
		this.messageid = messageid;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setSenderuid(int senderuid) {
		this.senderuid = senderuid;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setIntent(String intent) {
		this.intent = intent;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	
	public void setDateline(int dateline) {
		this.dateline = dateline;
	}
	
	public void setClassX(int classX) {
		this.classX = classX;
	}
	public void setDisturb(int disturb) {
		this.disturb = disturb;
	}
	public void setEvent_message(String event_message) {
		this.event_message = event_message;
	}
	public void setEvent_subject(String event_subject) {
		this.event_subject = event_subject;
	}
	public void setEvent_attachments(String event_attachments) {
		this.event_attachments = event_attachments;
	}
	public void setEvent_bemessage(String event_bemessage) {
		this.event_bemessage = event_bemessage;
	}
	public void setEvent_beattachments(String event_beattachments) {
		this.event_beattachments = event_beattachments;
	}
	public void setEvent_recommend_add(String event_recommend_add) {
		this.event_recommend_add = event_recommend_add;
	}
	public void setEvent_uid(String event_uid) {
		this.event_uid = event_uid;
	}
	public void setEvent_uname(String event_uname) {
		this.event_uname = event_uname;
	}
	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}
	public void setRealavatar(String realavatar) {
		this.realavatar = realavatar;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}

	public void setEvent_replies(String event_replies) {
		this.event_replies = event_replies;
	}
	public void setEvent_views(String event_views) {
		this.event_views = event_views;
	}
	public void setPage(int page) {
		this.page = page;
	}
}
