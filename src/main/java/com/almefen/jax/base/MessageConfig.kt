/*
 * Groups integer constants for messages. AdminID holds ids for notice sources such as replies, new
 * fans, @ mentions, system messages, mall orders and tasks. Type holds message type codes.
 */
package com.almefen.jax.base

interface MessageConfig {

    interface AdminID {
        companion object {
            const val SYS_NOTICE = 0 //系统通知
            const val REPLY = 288746 //评论
            const val FANS = 309661 //新增粉丝
            const val AT = 407371//@我的
            const val SYSTEM = 431730//系统消息
            const val MISS = 68792
            const val ADMIN_INFO_STATION = 429755
            const val DIANZAN_ADMIN = 288747
            const val YOUHUIQUAN_ADMIN = 377170
            const val FOLLOWS = 307570
            const val ADMIN_ZJ_STEWARD = 346441

            const val MALL = 666//商城订单通知
            const val ASSIGNMENT = 419151//我的任务
        }
    }

    /**
     * CHAT is 1 and PROMPT is 3; PROMPT_AT, PROMPT_REPLY and PROMPT_SYS are separate values, not
     * computed from PROMPT.
     */
    interface Type {
        companion object {
            const val CHAT = 1//聊天消息类
            const val PROMPT = 3//提醒类
            const val PROMPT_AT = 4
            const val PROMPT_REPLY = 32
            const val PROMPT_SYS = 31
        }
    }
}
