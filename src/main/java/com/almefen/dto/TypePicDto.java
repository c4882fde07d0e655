/*
 * Serializable holder of two picture strings, big and small, stored and returned exactly as given
 * with no checks; either stays null until set.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypePicDto implements Serializable {
	private String big;
	private String small;

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}
}
