/*
 * Holds path strings as compile-time constants, grouped by nested objects into Base, App, User,
 * BBS and Msg sections. Every value has two segments, and the first one always matches its
 * section, such as "/user/login" under User. Nothing is computed or stored at runtime, so changing
 * a value changes the exact string every referencing site gets.
 */
package com.almefen.jax.base.route

object ModulePath {
    object Base {
        const val WEB_PAGE = "/base/webPage"
        const val CONTAINER = "/base/container"
        const val FRAGMENT_BLANK = "/base/blank"
    }

    object App {
        /**
         * SYSTEM here is "/app/system", while Msg.SYSTEM is "/msg/system"; only the enclosing
         * object tells the two same-named constants apart.
         */
        const val SYSTEM = "/app/system"
        const val LOADING = "/app/loading"
        const val MAIN = "/app/main"
        const val CAPTURE = "/app/capture"
    }

    object User {
        /**
         * User.HOME ("/user/home") and BBS.HOME ("/bbs/home") share a name, so references must be
         * qualified by their section object.
         */
        const val HOME = "/user/home"
        const val PERSON = "/user/person" //个人中心页
        const val INFO = "/user/info"//个人信息页
        const val FOLLOWS_AND_FANS = "/user/follows_and_fans" //关注与粉丝
        const val COLLECTION = "/user/collection" //收藏
        const val HISTORY = "/user/history" //浏览历史
        const val LOGIN = "/user/login" //登录页
        const val LOGIN_MOBILE = "/user/login_mobile" //手机号码登录页
        const val IDENTIYING_CODE = "/user/identiying_code" //验证码页
        const val MESSAGE = "/user/message"//消息页
        const val FEEDBACK = "/user/feedback"
        const val USER_LIST = "/user/userList"
        const val UPLOAD_ICON = "/user/upload_icon" //上传头像
        const val EDIT_USER_SIGN = "/user/edit_user_sign" //编辑个性签名
        const val MODIFY_USER_NAME = "/user/modify_name"
        const val USER_INFO_DETAIL = "/user/info_detail"
        const val ADDRESS_MANAGEMENT = "/user/address_management"//地址管理
        const val ADDRESS_EDITOR = "/user/address_editor"//地址编辑
        /**
         * This is "/user/assignment". BBS.ASSIGNMENT_LIST is the separate path
         * "/bbs/assignmentList" with the same my-tasks note.
         */
        const val ASSIGNMENT = "/user/assignment"//我的任务
        const val UNREGISTER = "/user/unregister"//注销账号
        const val LOGIN_BIND_MOBILE = "/user/login_bind_mobile"
        const val BIND_MOBILE_PHONE = "/user/bind_mobile_phone"
        /**
         * The segment "share2Friends" does not mirror the constant name, so search by the value
         * when tracing uses of this path.
         */
        const val SHARE_TO_FRIENDS = "/user/share2Friends"
        const val SETTING_PRIVACY = "/user/setting_privacy"//个人隐私设置
        const val WALLET = "/user/wallet"
        const val ABOUT = "/user/about"//关于
        const val SETTING = "/user/setting"

    }

    object BBS {
        const val HOME = "/bbs/home"

        const val PREVIEW = "/bbs/preview"
        const val PREVIEW_SUB = "/bbs/preview_sub"
        /**
         * BBS segments mix camelCase (videoDetail) and snake_case (preview_sub, user_center).
         * Values are exact strings, so each spelling must stay as written.
         */
        const val VIDEO_DETAIL = "/bbs/videoDetail"
        const val DETAIL = "/bbs/detail"
        const val COMMENT_LIST = "/bbs/commentList"
        const val POST = "/bbs/post"
        const val RECOMMEND = "/bbs/recommend"
        const val FORUM = "/bbs/forum"
        const val TOPIC_INFO = "/bbs/topicInfo"

        const val USER_CENTER = "/bbs/user_center"
        const val COLLECTION_TAG = "/bbs/collection_tag"
        const val COLLECTION_POST = "/bbs/collection_post"
        const val CITY_NEWS_LIST = "/bbs/cityNewsList"
        const val CITY_EXTRA = "/bbs/cityExtra"
        const val INDEX = "/bbs/index"

        //我的任务
        const val ASSIGNMENT_LIST = "/bbs/assignmentList"
        const val CITY_LIST = "/bbs/cityList"//城市首页
        const val FOLLOW_LIST = "/bbs/followList"//关注列表
        const val TOPIC_LIST = "/bbs/topicList"
        const val EVENTS_LIST = "/bbs/eventsList"
        const val TAG_LIST = "/bbs/tagList"
        const val EVENTS_INFO = "/bbs/eventsInfo"
        //更多页面
        const val SEARCH = "/bbs/search"
        const val MAP = "/bbs/map"
        const val TOPIC_SQUARE = "/bbs/topicSquare"

        const val SELECT_ADDRESS = "/bbs/selectAddress"
    }

    object Msg {
        const val LIST = "/msg/list"
        const val CHAT = "/msg/chat"
        const val AT = "/msg/at"//@我的
        const val SYSTEM = "/msg/system"//系统消息
        const val COMMENT = "/msg/comment"//评论提醒
    }
}
