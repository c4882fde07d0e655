/*
 * Reads a stream to its end in 4096-byte chunks, closes it even when a read throws, and decodes
 * the collected bytes at once as UTF-8.
 */
package com.almefen.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamTool {

	public static String streamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
