/*
 * Formats a recording length given in seconds as minutes and seconds marks. For example, 75 gives
 * 1'15'', 65 gives 1'5'' (seconds are not zero-padded) and 42 gives 42''.
 */
package com.almefen.comet.util;

public class RecordTimer {
	//ms
	public static int MIN_RECORD_MILLIS_SECOND = 1000;
	
	/**
	 * Minutes below one are left out; seconds are always written.
	 */
	public static String getStringFromSpeechTime(long speechTime) {
		//秒
		long ms = speechTime % 60;
		//分钟 
		long minute = speechTime / 60;
		StringBuffer sb = new StringBuffer();
		if (minute > 0) {
			sb.append(String.valueOf(minute));
			sb.append("'");
		}
		sb.append(String.valueOf(ms));
		sb.append("''");
		return sb.toString();
	}
	
	
}
