/*
 * Carries one message as fields that are set and read back unchanged: its ids, title and text,
 * timestamp, section name and type, status, url and request interval.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageInfoDto implements Serializable {
	/**
	 * articleId and url are separate from messageId; nothing here links them or fills one from
	 * another.
	 */
	private String articleId;
	private String dateTime;
	private String messageId;
	private String messageInfo;
	private String messageTitle;
	/**
	 * messageType is the only int field, so an unset message reads type 0 rather than null. Every
	 * other field, dateTime and requestInterval included, is a string and starts null.
	 */
	private int messageType;
	/**
	 * requestInterval is stored as text, so a caller that needs a number must parse it and handle
	 * null or malformed values itself.
	 */
	private String requestInterval;
	private String sectionName;
	private String sectionType;
	private String status;
	private String url;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		this.messageInfo = messageInfo;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getRequestInterval() {
		return requestInterval;
	}

	public void setRequestInterval(String requestInterval) {
		this.requestInterval = requestInterval;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
