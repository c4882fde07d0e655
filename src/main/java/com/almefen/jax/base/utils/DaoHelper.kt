/*
 * Stores and reads browsing history as HistoryBean rows in historyDao, converting from PostBean
 * with create and back with parseData.
 */
package com.almefen.jax.base.utils

import com.almefen.jax.base.bean.HistoryBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.room.AppDatabase

object DaoHelper {
    fun add2History(postBean: PostBean) {
        // Posts with isad equal to 1 are never stored.
        if (postBean.isad != 1) {
            AppDatabase.historyDao.insert(HistoryBean.create(postBean))
        }
    }

    val allHistory: MutableList<PostBean>
        get() {
            val list = mutableListOf<PostBean>()
            // Rows whose parseData returns null are dropped, so the list can be shorter than the
            // row count.
            AppDatabase.historyDao.findAll().forEach { historyBean ->
                historyBean.parseData()?.also {
                    list.add(it)
                }
            }
            return list
        }

    fun getHistoryByPage(page: Int, pageSize: Int = 10): MutableList<PostBean> {
        val list = mutableListOf<PostBean>()
        AppDatabase.historyDao.findByPage(page, pageSize).forEach {
            it.parseData()?.also { postBean ->
                list.add(postBean)
            }
        }
        return list
    }

    fun clearHistory() {
        AppDatabase.historyDao.clear()
    }

    /**
     * Counts stored rows, not parsed ones, so this can be true while allHistory is empty.
     */
    val isHasHistory: Boolean
        get() = AppDatabase.historyDao.findAll().isNotEmpty()

}
