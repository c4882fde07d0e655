package com.almerex.util;

/**
 * Loader of the corewinds native library, joined to Cf (which holds the native accessors).
 */
public class CoreLoader {

	private static CoreLoader instance;

	public static CoreLoader getInstance() {
		if (instance == null) {
			instance = new CoreLoader();
		}
		return instance;
	}

	public static void loadNativeLibrary() {
		try {
			Cf.loadNativeLibrary();
		} catch (LinkageError e) {
			e.printStackTrace();
		}
	}

	public String getSignKey() {
		return Cf.getInstance().ciefv();
	}
}
