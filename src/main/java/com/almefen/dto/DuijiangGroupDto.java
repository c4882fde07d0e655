/*
 * Serializable bean grouping a node name and node type with a list of entries; each setter stores
 * the given reference and each getter returns it unchanged, with no copying or checks.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DuijiangGroupDto implements Serializable {

	/**
	 * 兑奖组collroction
	 */
	private static final long serialVersionUID = 7289461479035998512L;
    /**
     * Raw ArrayList, so element types are not checked and readers must cast.
     */
    private ArrayList articleList;
    private String nodeName;
    private String nodeType;
	public ArrayList getArticleList() {
		return articleList;
	}
	public String getNodeName() {
		return nodeName;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setArticleList(ArrayList articleList) {
		this.articleList = articleList;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
    
    
}
