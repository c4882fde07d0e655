package com.almerex.util;

import com.almefen.zstj.desencrypt.HyHyDes3Util;
import com.almefen.zstj.encrypt.HyHyDigestUtil;

/**
 * The app's field cipher, joined to its own native cipher classes (HyHyDigestUtil for encode,
 * HyHyDes3Util for encrypt). Where the native library is absent, values pass through unchanged.
 * decode/decrypt decode nothing: they hand the value on as it came.
 */
public class ContentDecoder {

	public interface Encoder {
		String encode(byte[] data);
	}

	public static final Encoder encoder = new Encoder() {
		@Override
		public String encode(byte[] data) {
			return ContentDecoder.encode(new String(data, java.nio.charset.StandardCharsets.UTF_8));
		}
	};

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			String s = HyHyDigestUtil.encode(text);
			return s != null ? s : text;
		} catch (LinkageError e) {
			return text;
		}
	}

	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			String s = HyHyDes3Util.encrypt(text);
			return s != null ? s : text;
		} catch (LinkageError e) {
			return text;
		}
	}

	public static String decode(String text) {
		return text;
	}

	public static String decrypt(String text) {
		return text;
	}
}
