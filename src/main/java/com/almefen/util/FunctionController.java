package com.almefen.util;

/** Which channels show the "投稿" (contribute) entry. */
public class FunctionController {

	public static boolean showTouGao(String sectionid) {
		return "881".equals(sectionid) || "233".equals(sectionid);
	}
}
