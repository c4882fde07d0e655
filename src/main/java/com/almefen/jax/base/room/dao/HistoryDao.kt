/*
 * DAO over the db_history table for HistoryBean rows, with a full read, a paged read newest-first,
 * and a clear of all rows.
 */
package com.almefen.jax.base.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.almefen.jax.base.bean.HistoryBean

@Dao
interface HistoryDao : BaseDao<HistoryBean> {

    @Query("select * from db_history")
    fun findAll(): List<HistoryBean>

    /**
     * page is zero-based: page 2 with pageSize 20 skips 40 rows and returns rows 41–60 by
     * descending date.
     */
    @Query("select * from db_history order by date desc limit :pageSize offset :page*:pageSize")
    fun findByPage(page: Int, pageSize: Int): List<HistoryBean>

    @Query("delete from db_history")
    fun clear()
}
