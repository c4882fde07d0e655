package com.almefen.jax.base.room.dao

import androidx.room.Dao
import androidx.room.Query

import com.almefen.jax.base.bean.MessageBean

/**
 * Inserts use IGNORE, so inserting a message with an existing key leaves the stored row unchanged,
 * including its isRead flag.
 */
@Dao
interface MessageDao : BaseDao1<MessageBean> {

    /**
     * 删除指定发送人发给接收人的消息
     */
    @Query("delete from message where senderUid=:senderUid and toUid=:toUid")
    fun delete(senderUid: Int?, toUid: Int?): Int


    /**
     * The one-argument findUnreadCount covers only the two sender ids written into its query.
     * groupBy, findMallAndMiss, findAllSystem and findAllSystemUnread bind sender ids as strings
     * into an IN list. findLast and findLatestUnread treat the highest id as the newest, while the
     * paged and grouped queries sort by dateline.
     */
    @Query("select * from message")
    fun findAll(): List<MessageBean>

    //指定条目查询
    @Query("select * from message where id=:id")
    fun find(id: Int?): MessageBean?

    //指定条目查询
    @Query("select * from message where toUid=:userId and senderUid=:senderUid  order by dateline desc limit :size offset :page*:size")
    fun find(userId: Int?, senderUid: Int?,page:Int=0,size:Int=10): List<MessageBean>

    //查询接收人的最新一条记录
    @Query("select *from message where toUid=:userId order by id desc limit 0,1" )
    fun findLast(userId: Int?):MessageBean?


    /**
     * 查询发送给我的未读消息
     */
    @Query("select * from message where toUid=:userId and isRead=0 and (senderUid=431730 or senderUid=288746) order by id")
    fun findUnreadCount(userId: Int?): List<MessageBean>


    //根据发送人未读条数统计
    @Query("select * from message where toUid=:userId and senderUid=:senderUid and isRead=0 order by id")
    fun findUnreadCount(userId: Int?, senderUid: Int?): List<MessageBean>


    //根据已读消息
    @Query("update message set isRead=1 where senderUid=:senderUid and toUid=:toUid" )
    fun readMsg(senderUid: Int?, toUid: Int?):Int

    //发送人最新未读消息查询
    @Query("select *from message where toUid=:userId and senderUid=:senderUid and isRead=0 order by id desc limit 0,1" )
    fun findLatestUnread(userId: Int?,senderUid: Int?):MessageBean?

    /**
     * 按发送人分组,每个发送人取最新一条,去除指定发送人的消息
     */
     @Query("select * from message a where toUid=:toUid and senderUid not in(:senderUid) and a.id=(select max(b.id) from message b where b.senderUid=a.senderUid) order by dateline desc")
     fun groupBy(senderUid: List<String>, toUid: Int?): List<MessageBean>


    /**
     * 查询除指定发送人以外的所有消息
     */
    @Query("select * from message where toUid=:toUid and senderUid not in (:senderUid) order by dateline desc")
    fun findAllSystem( senderUid: List<String>,toUid: Int?): List<MessageBean>

    /** 某类系统消息内部分组查询
     */
    @Query("select * from message a where a.toUid=:toUid and a.senderUid in (:senderUid) and a.id=(select max(b.id) from message b where b.senderUid=a.senderUid) order by dateline desc")
    fun findMallAndMiss( senderUid: List<String>,toUid: Int?): List<MessageBean>

    /** 查询某一内部系统消息下面所有未读条目
     */
    @Query("select * from message where toUid=:toUid and senderUid in (:senderUid) and isRead=0 order by dateline desc")
    fun findAllSystemUnread( senderUid: List<String>,toUid: Int?): List<MessageBean>

    /**
     * Returns the number of rows marked read, or 0 when none matched.
     */
    @Query("update message set isRead=1 where senderUid in (:senderUid) and toUid=:toUid" )
    fun readSystemMsg(senderUid: List<String>,toUid: Int?):Int
}
