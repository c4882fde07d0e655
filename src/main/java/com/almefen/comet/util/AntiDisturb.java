/*
 * Decides whether a notification may be shown now, using an on/off switch plus a start hour and an
 * end hour kept in the "config" preferences through XmlUtil. canNotify reads the switch and then
 * both hours (22 and 8 when unset) and compares them with the device clock's current hour. The
 * setters write the same keys the getters read.
 */
package com.almefen.comet.util;

import android.content.Context;

import com.almefen.util.XmlUtil;

import java.util.Calendar;

/**
 *
 * @FileName:com.almefen.comet.util.AntiDisturb.java
 * @Description: 免打扰
 * 
 */
public class AntiDisturb {
	public static final String EARLY_TIME = "earlyTime";
	public static final String LATE_TIME = "lateTime";
	public static final String ANTI_DISTRUB = "openAntiDistrub";
	private static final int DEFAULT_EARLY_HOUR = 22;
	private static final int DEFAULT_LATE_HOUR = 8;

	// 是否可发通知
	public static boolean canNotify(Context context) {
		// When the switch is off, this block is skipped and true is returned whatever hours are
		// stored.
		if (AntiDisturb.isAntiDisturb(context)) {
			int earlyTime = getEarlyHour(context);
			int lateTime = getLateHour(context);
			Calendar calendar = Calendar.getInstance();
			// && binds tighter than ||, so the test reads: same-day range, or (range wraps
			// midnight and (hour at or after start, or hour before end)). With 22 and 8 at hour
			// 23, the first part fails and the second holds, so false is returned. At hour 12
			// neither part holds. The end hour is exclusive, and equal hours block nothing.
			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			// @formatter:off
			if (
					// 1:00 - 2:00 启用免打扰的时候 有中间段不可推
					   (currentHour >= earlyTime && currentHour < lateTime)
					// 22：00 - 8：00 启用免打扰的时候 有后半夜和前半夜两段不可发通知
					|| (lateTime < earlyTime)
					&& (currentHour >= earlyTime || currentHour < lateTime)
			) {
				// @formatter:on
				return false;
			}
		}
		return true;
	}

	public static int getEarlyHour(Context context) {
		return XmlUtil.getInt(context, "config", EARLY_TIME, DEFAULT_EARLY_HOUR);
	}

	public static int getLateHour(Context context) {
		return XmlUtil.getInt(context, "config", LATE_TIME, DEFAULT_LATE_HOUR);
	}

	public static boolean isAntiDisturb(Context context) {
		return XmlUtil.getBoolean(context, "config", ANTI_DISTRUB);
	}

	public static void setAntiDisturb(Context context, boolean open) {
		XmlUtil.saveBoolean(context, "config", ANTI_DISTRUB, open);
	}

	public static void setEarlyHour(Context context, int hour) {
		XmlUtil.saveInt(context, "config", EARLY_TIME, hour);
	}

	public static void setLateHour(Context context, int hour) {
		XmlUtil.saveInt(context, "config", LATE_TIME, hour);
	}

}
