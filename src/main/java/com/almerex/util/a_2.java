package com.almerex.util;

/**
 * Video address helper, joined to ContentDecoder (decodes nothing).
 */
public class a_2 {

	public static String a(String video) {
		return ContentDecoder.decode(video);
	}
}
