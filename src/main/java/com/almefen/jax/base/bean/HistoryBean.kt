/*
 * Stores a viewed post in the Room table db_history as JSON text, stamped with the save time in
 * millis. parseData turns that text back into a PostBean.
 */
package com.almefen.jax.base.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.almefen.jax.base.utils.json.JSONHelper
import java.io.Serializable

@Keep
@Entity(indices = [Index("tid", unique = true)], tableName = "db_history")
class HistoryBean : Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0
    /**
     * The unique index on tid means each thread has at most one history row.
     */
    var tid: Int = -1
    var date: Long = 0
    var data: String? = null

    fun parseData(): PostBean? {
        return when {
            // Null or empty data gives null without calling the parser.
            !data.isNullOrEmpty() -> JSONHelper.parseObject(data, PostBean::class.java)
            else -> null
        }
    }

    companion object {
        /**
         * With a null postBean, the record keeps its defaults: tid -1, date 0 and data null.
         */
        fun create(postBean: PostBean?) = HistoryBean().apply {
            postBean?.let {
                // A missing or non-numeric tid becomes -1, so all such rows share one value of the
                // unique tid.
                tid = it.plist?.tid?.toIntOrNull() ?: -1
                data = JSONHelper.toJSONString(it)
                date = System.currentTimeMillis()
            }
        }
    }
}
