/*
 * Loads the hydesencrypt native library on class load and exposes its encrypt, iv and key.
 */
package com.almefen.zstj.desencrypt;

public class HyHyDes3Util {
    static {
        System.loadLibrary("hydesencrypt");
    }

    public static native String encrypt(String source);

    public static native String iv();

    public static native String key();

}
