/*
 * Reports analytics events to a remote endpoint. dataAnalysis returns at once in debug builds;
 * otherwise it launches work on the IO dispatcher of an app-wide scope that builds a payload with
 * makeValues and sends it through analysis and post. makeValues merges the caller's fields with
 * user, device and location data into one map. It serializes the map with Gson, runs the UTF-8
 * bytes through the SaltCipher encoder and wraps the result in a one-element JSON array. post
 * submits that text as the "content" form field and returns the status and body in a BaseResponse.
 * The Location constants are the values callers pass as location, and getTypeName maps numeric
 * type codes to similar strings.
 */
package com.almefen.jax.base.utils

import android.os.Build
import android.util.Log
import com.almerex.util.ContentDecoder as SaltCipher
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.toUrlQueryParams
import com.almefen.jax.base.common.locationInfo
import com.almefen.jax.base.utils.json.JSONHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

/***
 * 数据统计
 */
object HyDataAnalysis {
    /**
     * Endpoint for every event; analysis posts every payload here, whatever its location.
     */
    const val TONG_JI_PATH: String = "https://api-analytics-buffer.example/v2.0/"

    //一级、二级、专题准入统计
    const val Location_MainTab_List: String = "mytab_list"    //一级、二级、专题准入统计
    const val Location_MainTab_List_update: String = "mytab_list_update"
    const val Location_Recommend_List: String = "recommend_list"

    const val Location_BBS_List: String = "bbs_list" //论坛准入统计
    const val Location_BBS_List_Tag: String = "bbs_list_tag" //论坛准入统计


    // 资讯列表准入/曝光统计
    const val Location_ZXCenter_ZXList: String = "zxcenter_list" //资讯列表准入/曝光统计
    /**
     * Same string as Location_ZXCenter_ZXList, so events sent with either constant carry the same
     * location value.
     */
    const val Location_ZXCenter_LTList: String = "zxcenter_list"


    //资讯Banner点击准入统计
    const val Location_ZXCenter_Banner: String = "zxcenter_banner"
    const val Location_ZXContent_Banner: String = "zxcontent_banner"
    const val Location_ZXContent_Extend: String = "zxcontent_extend"


    //论坛主页准入点击统计
    const val Location_BBSMain_List: String = "bbsmain_list"
    const val Location_BBSMain_List_Tag: String = "bbsmain_list_tag"
    const val Location_BBSMain_CenterBanner: String = "bbsmain_centerbanner"
    const val Location_BBSMain_TopButton: String = "bbsmain_topbutton"

    // 论坛内容准入/曝光统计
    const val Location_BBSTag_List: String = "bbstag_list"
    const val Location_BBSTag_Tag: String = "bbstag_tag"
    const val Location_BBSContent_Banner: String = "bbscontent_banner"
    public const val Location_BBSContent_Extend: String = "bbscontent_extend"


    const val Location_VideoList_Click: String = "videoList_play"//短视频统计

    //论坛图标点击
    const val Location_BBS_Fatie: String = "bbs_fatie"
    const val Location_BBS_Huitie: String = "bbs_huitie"
    const val Location_BBS_DianZan: String = "bbs_dianzan"
    const val Location_BBS_DianPing: String = "bbs_dianping"
    const val Location_BBS_ShouCang: String = "bbs_shoucang"


    const val Location_Weizhang_banner: String = "weizhang_banner"


    const val Location_Main_Button: String = "main_button"
    const val Location_Main_Activity: String = "main_activity"
    const val Location_Main_See: String = "main_see"
    const val Location_Main_Banner: String = "main_banner"//一级页面banner准入统计

    //////////////////////////////////////////
    //消息中心统计
    //////////////////////////////////////////
    const val Location_Personal_List: String = "personal_list" //个人派统计
    const val Location_Personal_List_Tag: String = "personal_list_tag" //个人派统计
    const val Location_Friend_List: String = "friend_list" //好友派统计
    const val Location_Friend_List_Tag: String = "friend_list_tag"
    const val Location_Activity_List: String = "activity_list" //活动派统计
    const val Location_Week_Hot: String = "week_hot" //周热点

    /////////////////////////////
    //一级二级
    ////////////////////////////
    const val Location_Loading_Adv: String = "loading_adv" //启屏
    const val Location_Search_Title: String = "search_title"
    const val Location_Search_User: String = "search_user"
    const val Location_Share_WXFriendCircle: String = "share_wxfriendcircle"
    const val Location_Share_WXFriend: String = "share_wxfriend"
    const val Location_Share_Sina: String = "share_sina"
    const val Location_Guess_Like: String = "guess_like"
    const val Location_TouTiao: String = "toutiao"
    const val Location_Sign: String = "sign"
    const val Location_Main_ToTalk: String = "main_totalk" //话题准入统计
    const val Location_Main_ToSeckill: String = "main_toseckill" //秒杀准入统计
    const val Location_Main_ToActivity: String = "main_toactivity" //活动准入统计
    const val Location_Main_Talk: String = "main_talk"


    //////////////////////////////
    //消息推送
    //////////////////////////////
    const val Location_Notification_Click: String = "notification_click"
    const val Location_Notification_APPClick: String = "notification_appclick"

    const val Location_Main_List_Tag: String = "main_list_tag"
    const val Location_UserCenter_Tag: String = "user_center_tag"
    const val Location_UserInfo_HaoYouquan: String = "userinfo_haoyouquan"


    //模块统计
    const val LOCATION_HOME_INDEX_LIST_TAG: String = "home_index_list_tag"
    const val LOCATION_HOME_FOCUS_LIST_TAG: String = "home_focus_list_tag"
    const val LOCATION_BBS_INDEX_LIST_TAG: String = "bbs_index_list_tag"
    const val LOCATION_BBS_PLATE_LIST_TAG: String = "bbs_plate_list_tag"
    const val LOCATION_BBS_TOPIC_LIST_TAG: String = "bbs_topic_list_tag"
    const val LOCATION_USER_CENTER_LIST_TAG: String = "user_center_list_tag"

    //模块点击
    const val HOME_INDEX_LIST: String = "home_index_list"//（一级频道）首页信息流列表点击
    const val HOME_INDEX_LIST_CITY_NEWS: String = "home_index_list_city_news"//（一级频道）首页同城资讯模块点击
    const val HOME_INDEX_LIST_ACTIVITIES: String = "home_index_list_activities"
    const val HOME_FOCUS_LIST: String = "home_focus_list"//（一级频道）首页焦点图列表点击
    const val BBS_INDEX_LIST: String = "bbs_index_list"//（一级频道）贴吧首页帖子列表点击
    const val BBS_PLATE_LIST: String = "bbs_plate_list"//（一级频道）版块页帖子列表点击
    const val BBS_TOPIC_LIST: String = "bbs_topic_list"//（一级频道）话题页帖子列表点击
    const val CITY_NEWS_LIST: String = "city_news_list"//（一级频道）同城资讯模块首页列表点击
    const val USER_CENTER_LIST: String = "user_center_list"//（一级频道）个人中心列表点击
    const val LOCATION_HOME_INDEX_LIST_CLICK: String = "home_index_list_click"
    const val LOCATION_HOME_INDEX_LIST_ACTIVITIES_CLICK: String = "home_index_list_activities_click"
    const val LOCATION_HOME_INDEX_LIST_CITY_NEWS_CLICK: String = "home_index_list_city_news_click"
    const val LOCATION_HOME_FOCUS_LIST_CLICK: String = "home_focus_list_click"
    const val LOCATION_BBS_INDEX_LIST_CLICK: String = "bbs_index_list_click"
    const val LOCATION_BBS_PLATE_LIST_CLICK: String = "bbs_plate_list_click"
    const val LOCATION_BBS_TOPIC_LIST_CLICK: String = "bbs_topic_list_click"
    const val LOCATION_CITY_NEWS_LIST_CLICK: String = "city_news_list_click"
    const val LOCATION_USER_CENTER_LIST_CLICK: String = "user_center_list_click"

    //模块曝光
    const val LOCATION_HOME_INDEX_LIST_VIEW: String = "home_index_list_view"//一级频道首页信息流模块列表曝光HomeIndex
    const val LOCATION_HOME_INDEX_LIST_ACTIVITIES_VIEW: String = "home_index_list_activities_view"
    const val LOCATION_HOME_INDEX_LIST_CITY_NEWS_VIEW: String = "home_index_list_city_news_view"
    const val LOCATION_HOME_FOCUS_LIST_VIEW: String = "home_focus_list_view"// 一级频道焦点图模块列表曝光HomeFosus
    const val LOCATION_BBS_INDEX_LIST_VIEW: String =
        "bbs_index_list_view" //一级频道贴吧首页模块列表曝光BbsIndex
    const val LOCATION_BBS_PLATE_LIST_VIEW: String = "bbs_plate_list_view"//一级频道版块内推荐帖/最新帖模块列表曝光
    const val LOCATION_BBS_TOPIC_LIST_VIEW: String = "bbs_topic_list_view"//一级频道话题模块列表曝光
    const val LOCATION_CITY_NEWS_LIST_VIEW: String = "city_news_list_view"//一级频道同城资讯模块首页列表曝光HomeCity
    // 一级频道个人中心模块列表曝光
    const val LOCATION_USER_CENTER_LIST_VIEW: String = "user_center_list_view"
    /**
     * Runs on the IO coroutine started by dataAnalysis, and is called only from there. It swallows
     * every exception from post, so a failed upload is printed and dropped and is never retried.
     */
    private fun analysis(logTag: String?, params: String) {
        try {
            // The whole encoded payload travels as the single form field "content".
            val ret = post(
                TONG_JI_PATH,
                mutableMapOf("content" to params)
            )
            if (Global.debuggable) {
                Log.d("HyDataAnalysis", logTag + "::" + JSONHelper.toJSONString(ret))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  数据分析
     */
    @JvmStatic
    @JvmOverloads
    fun dataAnalysis(
        articleId: String? = null, type: String? = null, channelId: String? = null,
        title: String? = null, pubDate: String? = null, location: String? = null, toUid: String? = null,
        extParams: Map<String,String>? = null
    ) {
        // 调试版本不上报
        if (Global.debuggable) {
            return
        }
        // The network call runs off the caller's thread, so dataAnalysis returns before the upload
        // finishes. Because appGlobalScope is shared across the app, the request is not tied to
        // the calling screen's lifetime.
        HyThreadUtil.appGlobalScope.launch(Dispatchers.IO) {
            // location doubles as the log tag, and it is also cleaned by testNull inside the
            // payload.
            analysis(
                location,
                makeValues(
                    testNull(articleId), testNull(type), testNull(channelId),
                    testNull(title), testNull(pubDate), testNull(location), testNull(toUid),
                    extParams
                )
            )
        }
    }

    /**
     * Returns a string of the form [{"headers":{"title":""},"body":"<encoded>"}]. Only the body is
     * encoded; the outer JSON is plain text.
     */
    private fun makeValues(
        id: String?, type: String?, channelId: String?, title: String?,
        pubDate: String?, location: String?, toUid: String?, params: Map<String,String>? = null
    ): String {
        val mInfoNew: MutableMap<String, String?> = mutableMapOf()
        // Extra params go in first, so any fixed key written below overwrites an extra with the
        // same name. For example, an extParams entry "id" -> "9" is replaced by the id argument.
        params?.let {
            mInfoNew.putAll(params)
        }
        mInfoNew["id"] = id
        mInfoNew["type"] = type
        mInfoNew["channelId"] = channelId
        mInfoNew["title"] = title
        mInfoNew["pubDate"] = pubDate
        mInfoNew["location"] = location
        // When there is no user, uid.toString() yields "null", and testNull turns that into "".
        // The same holds for lat and lon below when locationInfo is null.
        mInfoNew["uid"] = testNull(currentUser.value?.uid.toString())
        mInfoNew["username"] = testNull(currentUser.value?.username)
        // mac, imei and gsm are stored as returned, without testNull. Any null they produce is
        // kept as a JSON null because of serializeNulls.
        mInfoNew["mac"] = BaseApp.instance.mac
        mInfoNew["imei"] = BaseApp.instance.imei
        mInfoNew["lat"] = testNull(locationInfo?.latitude.toString())
        mInfoNew["lon"] = testNull(locationInfo?.longitude.toString())
        mInfoNew["district"] = testNull(locationInfo?.district)
        // Only the name of the first POI is sent. An empty or null poiList gives "".
        mInfoNew["poiname"] = testNull(locationInfo?.poiList?.firstOrNull()?.name)
        mInfoNew["version"] = BaseApp.instance.appVersionCode.toString()
        mInfoNew["client"] = "android"
        mInfoNew["salf"] = testNull(currentUser.value?.salf)
        mInfoNew["gsm"] = BaseApp.instance.gsm()
        // Lowercased so that, for example, a brand of "Xiaomi" is sent as "xiaomi".
        mInfoNew["brand"] = Build.BRAND.lowercase()
        mInfoNew["token"] = ""
        mInfoNew["toUid"] = toUid

        val builder = GsonBuilder()
        // Keeps keys with null values in the output as "key":null instead of dropping them, so the
        // set of keys stays the same from event to event.
        builder.serializeNulls()
        builder.disableHtmlEscaping()
        val gson: Gson = builder.create()
        // The bytes are taken as UTF-8 explicitly, so non-ASCII titles such as Chinese text encode
        // the same on every device, whatever its default charset.
        val json = gson.toJson(mInfoNew).toByteArray(Charsets.UTF_8)
        val encrypted: String = SaltCipher.encoder.encode(json)
        // 上报内容：编码后的参数放在 body 中，整体包成 JSON 数组
        val text: Map<String, Any?> = mutableMapOf(
            "headers" to mutableMapOf("title" to ""),
            "body" to encrypted
        )
        // The same gson instance serializes the wrapper, so the encoded body string is not
        // HTML-escaped either.
        return '['+ gson.toJson(text) + ']'
    }

    /**
     * 	POST方式提交数据
     */
    @Throws(IOException::class)
    private fun post(url: String, params: Map<String, String>): BaseResponse<Any> {
        // Starts with BaseResponse defaults. If the connection cannot be opened, this object is
        // returned unchanged, with no code or message.
        val result = BaseResponse<Any>()
        var urlConnection: HttpURLConnection? = null
        try {
            val url1 = URL(url)
            val urlConn = url1.openConnection()
            // The cast fails for URLs that are not HTTP. That failure is caught below and turns
            // into the early return.
            urlConnection = urlConn as HttpURLConnection
            urlConnection.doOutput = true // 设置允许输出
            urlConnection.requestMethod = "POST"
        } catch (e: Exception) {
            e.printStackTrace()
            urlConnection = null
        }
        // Opening errors are caught here, but write and response errors below are not. Those reach
        // analysis, which catches them.
        if (urlConnection == null) {
            return result
        }
        // 写入请求的字符串
        val query = params.toUrlQueryParams(true)
        // toUrlQueryParams(true) produces the form-style body from the params map. Here that map
        // holds only the "content" entry.
        try {
            // toByteArray() with no argument uses UTF-8 in Kotlin.
            val postData = query.toByteArray()

            // Writing to outputStream sends the request, and reading responseCode afterwards waits
            // for the server's reply.
            val os = urlConnection.outputStream
            os.write(postData)
            os.flush() // 刷新
            os.close()
            // The code and message are recorded for every status. The body is read only when the
            // status is 200.
            result.code = urlConnection.responseCode // 获取响应状态码
            result.message = urlConnection.responseMessage
            if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                // The response body is decoded with the device's default charset, not a charset
                // taken from the response headers.
                urlConnection.inputStream.let { stream ->
                    result.data = stream.readBytes().toString(Charset.defaultCharset())
                    stream.close()
                }
            }
        } finally {
            try{
                // The input stream may already be closed, or may not exist for error statuses. Any
                // exception from closing it is ignored so that disconnect still runs.
                urlConnection.inputStream.close()
            } catch (e: Exception) {

            }
            urlConnection.disconnect()// 断开连接
        }
        return result
    }
    /**
     * 判断是否为null
     */
    private fun testNull(content: String?): String {
        // Turns null, "" and the literal text "null" in any case (for example "NULL") into "".
        // Every other value passes through unchanged.
        return if (content.isNullOrEmpty() || "null".equals(content, ignoreCase = true)) "" else content
    }

    /**
     * Returns "" for null, for text that is not an integer (such as "abc"), which becomes 0, and
     * for any code without a branch. For example, "-7" gives "share_wxfriendcircle" and "37" gives
     * "url".
     */
    fun getTypeName(str: String?): String {
        var typeStr: String = ""
        when (str?.toIntOrNull() ?: 0) {
            22 -> typeStr = "almerex" //四风直击

            35 -> typeStr = "tag_list" //一、二、三级精选

            // Two codes share one result, so the returned name alone cannot tell 8 from 37.
            8, 37 -> typeStr = "url"

            9 -> typeStr = "recommend"

            6 -> typeStr = "forum" //版块bbs
            7 -> typeStr = "forum_list" //版块列表

            -12 -> typeStr = "notification_appclick" //消息中心（app通过消息中心打开）
            -11 -> typeStr = "notification_click"
            -8 -> typeStr = "share_sina" //分享新浪
            -7 -> typeStr = "share_wxfriendcircle" //分享微信朋友圈
            -6 -> typeStr = "share_wxfriend" //分享微信好友
            -9 -> typeStr = "toutiao" //头条
            -3 -> typeStr = "search_user" //搜索用户
            -2 -> typeStr = "search_title" //搜索资讯
            -1 -> typeStr = "loading_adv" //启动页

            38 -> typeStr = "bbs_fatie" // 论坛发帖

            -5 -> typeStr = "bbs_dianzan"  // 话题点赞
            -4 -> typeStr = "bbs_shoucang"  // 话题收藏(取消收藏)
            -10 -> typeStr = "sign"  // 签到
            else -> {

            }
        }
        // Several returned strings are equal to Location constants, such as "sign" and
        // Location_Sign, so the result can be passed as a location to dataAnalysis.
        return typeStr
    }
}
