/*
 * Exposes two native String-to-String functions from the hyencrypt library, loaded when the class
 * initialises.
 */
package com.almefen.zstj.encrypt;

public class HyHyDigestUtil {

    static {
        System.loadLibrary("hyencrypt");
    }
    /**
     * 加密
     * @param text
     * @return
     */
    public static native String encrypt(String text);
    public static native String encode(String secret);
}
