package com.almefen.jax.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/*
 * The date texts of the lists. A time is the server's dateline: seconds since 1970 (milliseconds
 * are taken as they are).
 */

private fun Long.toMillis(): Long = if (this in 1..99_999_999_999L) this * 1000 else this

fun dateFormat(time: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time.toMillis()))

@JvmName("longDateFormat")
fun Long.dateFormat(pattern: String): String = dateFormat(this, pattern)

fun formatYMD(time: Long): String = dateFormat(time, "yyyy-MM-dd")

fun Long.formatDateTime(): String = dateFormat(this, "yyyy-MM-dd HH:mm")

fun Long.isToday(): Boolean {
    val day = Calendar.getInstance().apply { timeInMillis = toMillis() }
    val now = Calendar.getInstance()
    return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}

/**
 * "刚刚" (under a minute), "n分钟前", "n小时前" (today), "昨天 HH:mm"; older: [pattern] when given,
 * else "MM-dd" this year ("yyyy-MM-dd" before) when [isShort], "yyyy-MM-dd HH:mm" when not.
 */
fun Long.format123(pattern: String? = null, isShort: Boolean = true): String {
    val millis = toMillis()
    val diff = System.currentTimeMillis() - millis
    val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.timeInMillis
    return when {
        diff in 0 until 60_000L -> "刚刚"
        diff in 0 until 3_600_000L -> "${diff / 60_000L}分钟前"
        isToday() -> "${diff / 3_600_000L}小时前"
        dateFormat(yesterday, "yyyyMMdd") == dateFormat(millis, "yyyyMMdd") ->
            "昨天 " + dateFormat(millis, "HH:mm")
        pattern != null -> dateFormat(millis, pattern)
        !isShort -> dateFormat(millis, "yyyy-MM-dd HH:mm")
        dateFormat(millis, "yyyy") == dateFormat(System.currentTimeMillis(), "yyyy") -> dateFormat(millis, "MM-dd")
        else -> dateFormat(millis, "yyyy-MM-dd")
    }
}
