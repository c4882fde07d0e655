package app.ui.statusbar.rom;

import android.os.Build;

/**
 * Which vendor ROM the device runs, for the notch handling of API 26-27. The vendors are named
 * by the manufacturer the build reports; a generic build is none of them.
 */
public class RomUtils {

	static String first = "", second = "", third = "", fourth = "";

	private static boolean is(String vendor) {
		return !vendor.isEmpty() && vendor.equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isFirstVendor() {
		return is(first);
	}

	public static boolean isSecondVendor() {
		return is(second);
	}

	public static boolean isThirdVendor() {
		return is(third);
	}

	public static boolean isFourthVendor() {
		return is(fourth);
	}
}
