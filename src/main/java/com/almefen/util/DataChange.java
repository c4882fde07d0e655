package com.almefen.util;

import java.util.Observable;

/** Tells observers (the content pages) that a setting such as the font size changed. */
public class DataChange extends Observable {

	private static final DataChange instance = new DataChange();

	public static DataChange getInstance() {
		return instance;
	}

	public void notifyDataChange(Object data) {
		setChanged();
		notifyObservers(data);
	}
}
