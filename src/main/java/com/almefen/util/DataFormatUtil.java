package com.almefen.util;

import android.content.Context;

import java.io.InputStream;

/** Reads the html templates of the content pages from the assets. */
public class DataFormatUtil {

	private static final DataFormatUtil instance = new DataFormatUtil();

	public static DataFormatUtil getInstance() {
		return instance;
	}

	public String getFromAssets(Context context, String fileName) {
		try (InputStream is = context.getAssets().open(fileName)) {
			return StreamTool.streamToString(is);
		} catch (Exception e) {
			return "";
		}
	}
}
