/*
 * Keeps two static process-wide values: isInit, which starts false, and weixinAPP_ID, which starts
 * null.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonParam implements Serializable {
	public static boolean isInit;
	public static String weixinAPP_ID;
}
