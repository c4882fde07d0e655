/*
 * Serializable holder pairing a boolean icon flag with a list of EventBean entries; until set, the
 * flag is false and the list null, and the getters return the stored references unchanged.
 */
package com.almefen.view.rebuild.model.beans;

import com.almefen.view.rebuild.model.EventBean;

import java.io.Serializable;
import java.util.List;

public class ActivityBean implements Serializable{

	/**
	 * 活动
	 */
	private boolean icon;
	private List<EventBean> activity_data;
	public List<EventBean> getActivity_data() {
		return activity_data;
	}
	public boolean isIcon() {
		return icon;
	}
	public void setActivity_data(List<EventBean> activity_data) {
		this.activity_data = activity_data;
	}
	public void setIcon(boolean icon) {
		this.icon = icon;
	}
}
