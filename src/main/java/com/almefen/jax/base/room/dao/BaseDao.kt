/*
 * Generic Room DAO giving insert, update and delete for any entity type T. Its inserts use
 * REPLACE, so a row that clashes on a key is deleted and rewritten.
 */
package com.almefen.jax.base.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface BaseDao<T> {

    /**
     * Returns the rowid of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: T):Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<T>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: T):Int

    /**
     * Rows are matched by primary key; the returned count is zero when nothing matched.
     */
    @Delete
    fun delete(item: T):Int

    @Delete
    fun delete(items: List<T>):Int


}
