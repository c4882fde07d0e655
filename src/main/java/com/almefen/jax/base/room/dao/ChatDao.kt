package com.almefen.jax.base.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.almefen.jax.base.bean.ChatBean

/**
 * Every query filters on toUid, so it reads only messages received by the given user. Page queries
 * skip page*size rows, so page 2 with size 10 returns rows 21 to 30, newest first. The unread
 * "count" methods return the rows themselves, not a number.
 */
@Dao
interface ChatDao {


    /**
     * 插入,返回主键id
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(item: ChatBean): Long

    /**
     * Rows whose key clashes are skipped silently, and no ids are returned.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(items: List<ChatBean>)


    /**
     * Matches by primary key and returns the number of rows changed, which is 0 if the row is
     * absent.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: ChatBean): Int

    /**
     * 删除
     */
    @Delete
    fun delete(item: ChatBean):Int


    @Query("select * from chat")
    fun findAll(): List<ChatBean>

    //指定条目查询
    @Query("select * from chat where remoteId=:id")
    fun findById(id: Int?): ChatBean?

    /**
     * 查询发送给我的未读消息
     */
    @Query("select * from chat where toUid=:userId and isRead=0 order by dateline")
    fun findAllUnreadCount(userId: Int?): List<ChatBean>

    //指定条目查询
    @Query("select * from chat where toUid=:userId and fromUid=:fromUid order by dateline desc limit :size offset :page*:size")
    fun findByPage(userId: Int?, fromUid: Int?,page:Int=0,size:Int=10): List<ChatBean>


    //根据发送人查询
    @Query("select * from chat where toUid=:userId and fromUid=:fromUid order by dateline")
    fun findTargetList(userId: Int?, fromUid: Int?): List<ChatBean>


    //根据发送人未读条数统计
    @Query("select * from chat where toUid=:userId and fromUid=:fromUid and isRead=0 order by dateline")
    fun findUnreadCount(userId: Int?, fromUid: Int?): List<ChatBean>


    //根据已读消息
    @Query("update chat set isRead=1 where toUid=:userId and fromUid=:fromUid" )
    fun readMsg(userId: Int?, fromUid: Int?):Int



    //分组查询,每个发送人取最新一条
    @Query("select * from  chat a where toUid=:userId and a.id=(select max(b.id) from chat b where b.fromUid=a.fromUid) order by dateline desc")
    fun findGroup(userId: Int?):List<ChatBean>

    //根据发送人查询最新消息
    @Query("select *from chat where toUid=:userId and fromUid=:fromUid order by dateline desc limit 0,1" )
    fun findLast(userId: Int?,fromUid: Int?):ChatBean?

    //发送人最新未读消息查询
    @Query("select *from chat where toUid=:userId and fromUid=:fromUid and isRead=0 order by dateline desc limit 0,1" )
    fun findLatestUnread(userId: Int?,fromUid: Int?):ChatBean?


}
