/*
 * Serializable node holding a name, a focus flag kept as a string, and a list of article items.
 * setData fills all three from one JSON object, and the plain setters let callers assign them
 * directly.
 */
package com.almefen.dto.nikkan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NikkanTodayDto implements Serializable {
	private static final long serialVersionUID = -8738691822970142940L;

	private String nodeName;
	private String focus;
	private List<NikkanTodayItemDto> todayitemList;


	
	public String getFocus() {
		return focus;
	}
	public String getNodeName() {
		return nodeName;
	}
	public List<NikkanTodayItemDto> getTodayitemList() {
		return todayitemList;
	}
	
	/**
	 * Any failure in the outer block is swallowed. A missing nodeName leaves every field as it
	 * was, and a bad article partway through leaves todayitemList with only the items parsed
	 * before it.
	 */
	public void setData(JSONObject js) {
		try {
			this.nodeName = js.getString("nodeName") ;
			// A missing or unreadable focus falls back to the string "false" instead of stopping
			// the parse.
			try {
				this.focus = js.getString("focus") ;
			}catch (Exception e) {
				this.focus = "false" ;
			}

			JSONArray arr = js.getJSONArray("articleList") ;
			// The list is replaced, not appended to, on each call, so items from an earlier
			// setData are dropped.
			todayitemList = new ArrayList<NikkanTodayItemDto>() ;
			for(int index = 0; index< arr.length(); index++) {
				JSONObject conten = arr.getJSONObject(index) ;
				NikkanTodayItemDto d = new NikkanTodayItemDto() ;				
				d.setId(conten.getString("id")) ;		
				d.setChannelId(conten.getString("channelId")) ;
				d.setDatetime(conten.getString("datetime")) ;
				d.setDescription(conten.getString("description")) ;
				d.setTitle(conten.getString("title")) ;
				d.setFirstImage(conten.getString("firstImage")) ;
				d.setAssignShare(conten.getInt("assignShare")) ;
				// shareMoney is optional. If it or one of its keys is missing, the item keeps
				// whatever share fields were set before the failure and is still added below.
				try {
					JSONObject conten2 = conten.getJSONObject("shareMoney") ;
					d.setShareSinaWeibo(conten2.getString("shareSinaWeibo")) ;
					d.setShareWeiXinFriends(conten2.getString("shareWeiXinFriends")) ;
					d.setShareWeiXinFriendCircle(conten2.getString("shareWeiXinFriendCircle")) ;
					d.setShareSinaWeibo(conten2.getString("shareSinaWeibo")) ;
				}catch (Exception e) {}			

				
				todayitemList.add(d) ;
			}
		}catch (Exception e) {
		}			
	}
		
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public void setNodeName(String nodeId) {
		this.nodeName = nodeId;
	}

	public void setTodayitemList(List<NikkanTodayItemDto> todayitemList) {
		this.todayitemList = todayitemList;
	}

}
