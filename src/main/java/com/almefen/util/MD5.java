/*
 * Turns text into its MD5 digest written as hex; a digest failure yields an empty string.
 */
package com.almefen.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

	/** Lower-case hex MD5 of the text. */
	public static String md5s(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xff makes the signed byte non-negative, so %02x prints exactly two
				// digits; e.g. -1 becomes ff.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
