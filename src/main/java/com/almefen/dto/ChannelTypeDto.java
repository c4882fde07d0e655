/*
 * Holds one channel type choice: its id, its name, and whether it is currently selected, all set
 * through setters.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelTypeDto implements Serializable {
	/**
	 * Defaults to false and is read through getSelected.
	 */
	private boolean selected;
	private String typeId;
	private String typeName;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
