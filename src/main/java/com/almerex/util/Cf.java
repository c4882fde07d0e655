package com.almerex.util;

/**
 * Every accessor is native and needs the corewinds library loaded first. Both getInstance and
 * loadNativeLibrary load it.
 */
public class Cf {

	private static Cf instance;
	public native String bsy();
	public native String sf();
	public native String aad();
	public native String eae();
	public native String epd();
	public native String dth();
	public native String uue();
	public native String hrt();
	public native String hfto();
	public native String ciefv();
	public native String llct();

	// Loads the native library on every call, not only when the instance is created.
	public static Cf getInstance() {
		if(instance==null) {
			instance = new Cf();
		}
		System.loadLibrary("corewinds");
		return instance;
	}
	
	/** Loads the key library when it is there; without it nothing happens (no key is read here). */
	public static void b() {
		try {
			loadNativeLibrary();
		} catch (LinkageError e) {
			// no native library (tests, stand-in runs)
		}
	}

	public static void loadNativeLibrary() {
		System.loadLibrary("corewinds");
	}
}
