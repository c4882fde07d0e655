/*
 * Holds one channel row: name, id, numeric type, url, icon url and, for rows parsed from the
 * server, a list of CustomTypeDto sub-types in second; the appended more-channels row has a null
 * second.
 */
package com.almefen.view;

import java.util.ArrayList;

/**
 * 实体类
 */

class JinlifeItem {
	public String channelName;

	public String channelId;

	public int type;

	public String url;

	public String img;

	/**
	 * CustomTypeDto entries for server rows; for type 9 rows this list is passed to
	 * CustomFragmentActivity.
	 */
	public ArrayList second;

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getImg() {
		return img;
	}

	public ArrayList getSecond() {
		return second;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "JinlifeItem [channelName=" + channelName + ", channelId="
				+ channelId + ", type=" + type + ", url=" + url + ", img="
				+ img + ", second=" + second + "]";
	}

	public JinlifeItem(String channelName, String channelId, int type,
			String url, String img, ArrayList second) {
		this.channelName = channelName;
		this.channelId = channelId;
		this.type = type;
		this.url = url;
		this.img = img;
		this.second = second;
	}

}
