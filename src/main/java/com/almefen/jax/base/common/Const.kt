/*
 * Gathers string keys used across the app: cache keys, event names for message passing, and
 * preference keys. It also holds one mutable shared value. Keys ending in "_" or holding %s
 * placeholders are prefixes or templates that callers complete with a user id or item id.
 */
package com.almefen.jax.base.common

/**
 * Global constant table.
 */
object Const {
    /**
     * Used as a name string. Two places using different strings would not refer to the same item.
     */
    const val WORKER_PUBLISH_POST = "worker_publish_post"

    // Cache keys
    object Cache {
        const val ADVERTISEMENT = "cache_advertisement"
        const val APP_CONFIG = "cache_app_config"
        const val HOME_TOPIC = "cache_home_topic"
        const val USER_INFO = "cache_user_info"
        /**
         * The trailing underscore marks this as a prefix that needs a suffix appended.
         */
        const val PERSONAL_RECOMMENDS = "personal_recommends_"
        const val MAC_ADDRESS = "cache_mac_address"
        /**
         * Expects three arguments in order: user id, thread id, post id. Global.kt builds the same
         * pattern from its own literal, so the two must be kept in step.
         */
        const val LIKE = "like_%1s_%2s_%3s"
        /**
         * Global.kt formats "collection_%1s_" with the user id and appends the thread id after it,
         * for example "collection_42_7".
         */
        const val COLLECTION = "collection_%1s_"
        const val COLLECTION_TAG = "collection_tag_%1s_"
        /**
         * The formatted key stores a JSON array of followed user ids for one user. It is read and
         * written in Global.kt through its own copy of this literal.
         */
        const val FOLLOW = "follow_%1s_"
        const val POST_DRAFTS = "post_drafts"
        /**
         * Global.historyRedDot reads a preference with this same string as its key.
         */
        const val POST_HISTORY = "post_history"
        const val SEARCH_HISTORY = "search_history"
        const val LOGOUT_COUNT_POSTS = "logout_count_posts"
        const val TAG_LIST_FIRST = "cache_tag_list_first"
        const val FIRST_CACHE_HOME_CITY = "first_cache_home_city"
        //request location permission state
        const val REQUEST_LOCATION_STATE = "request_location_state"
        const val USER_SCAN_STATUS = "user_scan_status"
        const val LAST_REQUEST_PERMISSION = "last_request_permission_time"
        const val STATUS_PUBLISH_TOPIC_TIP = "status_publish_topic_tip"
        const val STATUS_PUBLISH_PIC_RANGE_TIP = "status_publish_pic_range_tip"
        const val STATUS_PUBLISH_BTN_TIP = "status_publish_btn_tip"
    }

    /**
     * A plain var on a singleton, so every caller in the process shares one value. It starts at 0
     * and is not synchronised.
     */
    var maxChangeOffset = 0

    // 事件的Key值,以MSG开头的和消息有关
    object Event {
        const val HOME_LIST_UNLIKE = "home_list_unlike"
        const val LIST_ITEM_SYNC = "list_item_sync"

        const val SWITCH_TAB_TO_RECOMMEND = "switch_tab_to_recommend"
        const val MAIN_HOME_SELECTION = "main_home_selection"
        const val MSG_UNREAD = "msg_unread"
        const val CHANGE_HOME_TAB_ICON = "change_home_tab_icon"
        const val SYSTEM_SERVICE = "system_service"

        const val REMOVE_ITEM_FORM_LIST = "remove_item_form_list"
        const val HOME_REFRESH = "home_refresh"

        const val TOPIC_LIST_REFRESH = "topic_list_refresh"

        const val LOGIN_AGREEMENT_CHECKED = "login_agreement_checked"

        const val VIDEO_DETAIL_SYNC = "video_detail_sync"
        const val MSG_RECEIVED = "msg_received"

        const val SELECT_ADDRESS = "select_address"
        const val SELECT_AT_USER = "select_at_user"
    }

    // 用于保存key-value的sp的key值或其他key值，以KEY开头
    object Key {
        /**
         * Global.isAgreePrivacy reads this same key as a literal and treats a missing entry as
         * false.
         */
        const val AGREEMENT = "key_agreement"
    }
}
