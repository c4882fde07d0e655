package com.almerex.util;

/**
 * Video address helper, joined to ContentDecoder (decodes nothing).
 */
public class a_2 {

	public static String a(String video) {
		return ContentDecoder.decode(video);
	}

	/** A field (search keyword) in the app's cipher form, as ContentDecoder.encode gives it. */
	public static String b(String text) {
		return ContentDecoder.encode(text);
	}
}
