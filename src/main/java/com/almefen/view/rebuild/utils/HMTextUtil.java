package com.almefen.view.rebuild.utils;

/**
 * Text helpers of the lists.
 */
public class HMTextUtil {

    /** a count for display: empty -> "0", 10000 and above in units of ten thousand ("1.2w") */
    public static String formatNum(String num) {
        if (num == null || num.trim().isEmpty()) {
            return "0";
        }
        return NumberUtil.formatNumW(num);
    }
}
