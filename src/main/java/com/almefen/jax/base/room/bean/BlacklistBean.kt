/*
 * Room entity for the blacklist table, where each row pairs a logged-in userId with a blocked
 * targetId; it is read and written through BlacklistDao.
 */
package com.almefen.jax.base.room.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import java.io.Serializable

@Keep
@Entity(tableName = "blacklist", indices = [Index(value = ["targetId"], unique = true)])
class BlacklistBean : Serializable {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    var userId: Int? = -1//登录用户uid

    var targetId: Int? = -1//对象uid
}
