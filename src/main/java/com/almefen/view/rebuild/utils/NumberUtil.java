package com.almefen.view.rebuild.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for prices and counts.
 */
public class NumberUtil {

    /** value rounded half-up to scale decimals */
    public static double getScaleDouble(int scale, double value) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a count as shown in lists: 12345 -> "1.2w", below 10000 unchanged, not a number -> as is */
    public static String formatNumW(String num) {
        if (num == null) {
            return "0";
        }
        try {
            long n = Long.parseLong(num.trim());
            if (n < 10000) {
                return String.valueOf(n);
            }
            return new BigDecimal(n).divide(new BigDecimal(10000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
        } catch (NumberFormatException e) {
            return num;
        }
    }
}
