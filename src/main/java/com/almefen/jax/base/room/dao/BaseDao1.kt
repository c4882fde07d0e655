/*
 * Generic DAO with the same methods as BaseDao, except that inserts use IGNORE, so a row that
 * clashes on a key or unique index is skipped.
 */
package com.almefen.jax.base.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface BaseDao1<T> {

    /**
     * Returns -1 when the row is ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(item: T):Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(items: List<T>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: T):Int

    @Delete
    fun delete(item: T):Int

    @Delete
    fun delete(items: List<T>):Int


}
