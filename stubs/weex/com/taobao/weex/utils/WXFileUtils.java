// Stand-in for Weex's file helper: reads an asset as UTF-8 text (null when missing).
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WXFileUtils {
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) return null;
        String name = path.startsWith("file://") ? path.substring("file://".length()) : path;
        if (name.startsWith("/android_asset/")) name = name.substring("/android_asset/".length());
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
