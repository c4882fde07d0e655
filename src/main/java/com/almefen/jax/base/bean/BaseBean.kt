/*
 * Open Serializable base whose helper turns two timestamps into a month-day range label.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import com.almefen.jax.base.utils.dateFormat
import java.io.Serializable

@Keep
open class BaseBean : Serializable {
    val DF_MD_TEXT = "MM月dd日"

    /**
     * Formats each Long with the MM月dd日 pattern through dateFormat and joins them with a hyphen,
     * start first.
     */
    fun getDateText(dateline: Long, datelineEnd: Long): String {
        return "${dateline.dateFormat(DF_MD_TEXT)}-${datelineEnd.dateFormat(DF_MD_TEXT)}"
    }

}
