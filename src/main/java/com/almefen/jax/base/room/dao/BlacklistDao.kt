/*
 * Blacklist DAO that adds a lookup and a delete keyed by the pair of userId and targetId to the
 * REPLACE inserts of BaseDao.
 */
package com.almefen.jax.base.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.almefen.jax.base.room.bean.BlacklistBean

@Dao
interface BlacklistDao : BaseDao<BlacklistBean> {

    /**
     * Gives an empty list when the pair is absent; a null argument never matches, since SQL '='
     * with NULL is not true.
     */
    @Query("select* from blacklist where userId=:userId and targetId=:targetId" )
    fun findBy(userId: Int?, targetId: Int?):List<BlacklistBean>

    @Query("delete from blacklist where userId=:userId and targetId=:targetId" )
    fun delete(userId: Int?, targetId: Int?):Int


}
