/*
 * Pairs a forum name with its list of posts. Both come from the constructor and can be replaced by
 * the setters, and the list is stored as passed, not copied.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.List;

public class BBSContentDtoWithForumName implements Serializable {
	private String forumName;
	private List<BBSContent> list;

	public BBSContentDtoWithForumName(String forumName, List<BBSContent> list) {
		this.forumName = forumName;
		this.list = list;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public List<BBSContent> getList() {
		return list;
	}

	public void setList(List<BBSContent> list) {
		this.list = list;
	}
}
