/*
 * Gathers shared string constants in one object. Because they are const, their text is copied into
 * each caller at compile time, so a changed value reaches only recompiled callers.
 */
package com.almefen.jax.base.common

object NavigateParam {
    const val UID = "user_id"
    const val PHONE = "phone"
    const val POST_ID = "PostId"
    const val TOPIC_ID = "topicId"
    const val TOPIC_NAME = "topicName"
    const val CHANNEL_ID = "channelId"
    const val CHANNEL_NAME = "channelName"
    const val QN_TOKEN = "QiNiuToken"
    /**
     * Like REQUEST_URL and EVENT_ID, this value is a short generic word rather than the constant's
     * name. When tracing uses, search by the constant, not by the text.
     */
    const val JUMP_TYPE = "type"
    const val REQUEST_URL = "url"
    const val IDENTIFYING_TYPE = "identifying_type"

    //聊天数据模型
    const val CHAT_BEAN = "ChatBean"
    const val JUMP_COMMENTS = "isJumpPingLun"
    const val POST_BEAN = "PostBean"
    const val TOPIC_BEAN = "TopicBean"
    const val CHAT_SHARE_BEAN = "ChatShareBean"
    const val EVENT_BEAN = "EventBean"
    const val MESSAGE_TYPE = "messageType"
    const val EVENT_ID = "id"
    const val MAIN_JUMP_URL = "jump_url"
    const val FRAGMENT_PATH = "fragment_path"
    const val APPEND_PARAMS = "append_params"
    const val SYSTEM_SERVICE = "system_service"
    const val MESSAGE_ADMIN_UID = "message_admin_uid"
    const val CAN_SEARCH = "can_search"
    const val SELECTION = "selection"
    const val IS_ASSIGNMENT = "is_assignment"
    const val TARGET_PID = "target_pid"
}
