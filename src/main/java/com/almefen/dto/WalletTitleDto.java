/*
 * Exposes a title entry through ForwardItem: id, title and URL come from inherited TitleListDto
 * getters, other values are constants, and only the forward type depends on this class's type
 * field.
 */
package com.almefen.dto;

import com.almefen.service.ChannelForward.ForwardItem;

import java.util.HashMap;

public class WalletTitleDto extends TitleListDto implements ForwardItem{

	private static final long serialVersionUID = 7968098006916026132L;
	private String type;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getForwardChannelName() {
		return "兑奖中心";
	}
	@Override
	public String getForwardId() {
		return getId()+"";
	}
	@Override
	public HashMap getForwardParams() {
		// Always null, so callers reading forward params must handle a missing map.
		return null;
	}
	@Override
	public String getForwardTitle() {
		return getDescription();
	}
	@Override
	public String getForwardType() {
		// Only the exact string "8" passes through; any other value, null included, yields "17".
		return "8".equals(type)?"8":"17";
	}
	@Override
	public String getForwardTypeId() {
		return "";
	}
	@Override
	public String getForwardUrl() {
		return getUrl();
	}
	@Override
	public int getForwarIshiddenBottom() {
		return 0;
	}
}
