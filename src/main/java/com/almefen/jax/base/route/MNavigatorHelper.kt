/*
 * Routes the app's navigation requests: it turns link strings into router paths and hands them to
 * MRouter to open activities or build fragments. transition rewrites "hyhy" links by reading their
 * numeric type query parameter, picking a route path and extra parameters, and then copying every
 * query parameter onto that path; other strings pass through unchanged. navigate and
 * navigateToResult run transition first, shrink oversized PostBean parameters with checkParamSize,
 * throttle repeated calls to the same path, and show a toast when no route is found. loadFragment
 * uses the same conversion but falls back to DefaultBlankFragment. getNavigationParams reads back
 * the RouteNavigateParam stored under "param_navigation" in an Activity's extras or a Fragment's
 * arguments.
 */
package com.almefen.jax.base.route

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import com.almefen.jax.base.R
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.throttleFirst
import com.almefen.jax.base.common.extension.toUrlQueryParams
import com.almefen.jax.base.ui.DefaultBlankFragment
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.lib.router.MRouter
import com.almefen.lib.router.RouteNavigateParam

import java.util.LinkedHashMap

/**
 * 导航控制器
 * 根据传入的type，判断目标页面，然后做页面跳转
 */
object MNavigatorHelper : INavigation {
    /**
     * These values are matched against the "type" query parameter of hyhy links in transition;
     * several types share a path, for example 60 and 61.
     */
    const val TYPE_VIDEO_DETAIL = 60 // 视频详情
    const val TYPE_NEWS_DETAIL = 61 // 新闻详情
    const val TYPE_DETAIL = 6 // 帖子详情
    const val TYPE_EDIT_INFO = 32 // 修改用户资料
    const val TYPE_BIND_CELLPHONE = 33 // 绑定手机号
    const val TYPE_TAG_LIST = 35 // 标签列表
    const val TYPE_PUBLISH = 38 // 发布帖子
    const val TYPE_WEB_SHARE = 37 // 分享web页面
    const val TYPE_WEB_PAGE = 8 // web加载页面
    const val TYPE_FORUM = 7 // 进入版块
    const val TYPE_MESSAGE = 25 // 招呼列表页
    const val TYPE_FAVOURITE = 27 // 我的收藏页面
    const val TYPE_MINE_INFO = 28 // 我的信息页面
    const val TYPE_OTHERS_INFO = 29 // 他人的信息页面
    const val TYPE_SETTING = 30 // 设置页面
    const val TYPE_LOGIN = 1001 // 登录
    const val TYPE_MAIN_BBS = 17 // 论坛
    const val TYPE_ACTIVITY_LIST = 63 // 活动列表
    const val TYPE_ACTIVITY_INFO = 64 // 活动详情
    const val TYPE_ASSIGNMENT_CENTER = 65 // 指派中心
    const val TYPE_WX_APPLET = 66 // 微信小程序
    const val TYPE_LOADING = 67 // 启动页
    const val TYPE_ASSIGNMENT_LIST = 69 // 指派列表
    const val TYPE_ASSIGNMENT_COMMENT = 75 // 指派评论
    const val TYPE_SYS_NOTIFICATION = 70 //系统通知
    const val TYPE_HOME_CITY_NEWS_LIST = 74 //同城头条
    const val TYPE_TOPIC_LIST = 76 //话题列表

    /**
     * 检查参数大小
     * PostBean序列化后过大时，改为只传PostId
     */
    private fun checkParamSize(params: MutableMap<String, Any?>): MutableMap<String, Any?> {
        // The caller's map is changed in place, so the caller also sees the removal and the added
        // PostId.
        if (params.containsKey("PostBean")) {
            // If the value under "PostBean" is not a PostBean, the map is returned untouched.
            val `object` = params.get("PostBean") as? PostBean ?: return params
            // The limit is 500,000 characters of JSON; above it only plist?.tid is sent as PostId,
            // and that value can be null.
            if (JSONHelper.toJSONString(`object`).length > 500 * 1000) {
                params.remove("PostBean")
                params["PostId"] = `object`.plist?.tid
            }
        }
        return params
    }

    /**
     * 将跳转链接转换为路由地址
     */
    private fun transition(url: String): String? {
        ZLog.d("MNavigatorHelper", url)
        var uri: Uri = Uri.parse(url) ?: return null
        //url参数兼容：articleId补充为tid，authorid补充为user_id
        uri.getQueryParameter("articleId")?.let { uri = uri.buildUpon().appendQueryParameter("tid", it).build() }
        uri.getQueryParameter("authorid")?.let { uri = uri.buildUpon().appendQueryParameter("user_id", it).build() }

        val finalPath = when (uri.getScheme()) {
            "hyhy" -> {
                val params = LinkedHashMap<String, Any>()
                // A missing or non-numeric type becomes -1, which maps to a null path, so
                // transition returns null.
                val path = when (try {
                    uri.getQueryParameter("type")?.toInt() ?: -1
                } catch (e: Exception) {
                    e.printStackTrace()
                    -1
                }) {
                    -1 -> null
                    TYPE_VIDEO_DETAIL -> "/bbs/videoDetail"
                    TYPE_NEWS_DETAIL -> "/bbs/detail"
                    TYPE_DETAIL -> "/bbs/detail"
                    TYPE_EDIT_INFO -> "/user/info_detail"
                    TYPE_BIND_CELLPHONE -> "/user/bind_mobile_phone"
                    TYPE_TAG_LIST -> "/bbs/tagList"
                    TYPE_PUBLISH -> "/bbs/post"
                    TYPE_WEB_SHARE -> "/base/webPage"
                    TYPE_WEB_PAGE -> "/base/webPage"
                    TYPE_FORUM -> "/bbs/forum"
                    // This type has no route and is reported as not found.
                    TYPE_MESSAGE -> null
                    TYPE_FAVOURITE -> "/user/collection"
                    TYPE_MINE_INFO -> {
                        // selection is put into params before the link's own parameters are
                        // copied, so a selection in the link overwrites this value.
                        params["selection"] = "/user/person"
                        "/app/main"
                    }
                    TYPE_OTHERS_INFO -> "/bbs/user_center"
                    TYPE_SETTING -> "/user/setting"
                    TYPE_LOGIN -> "/user/login"
                    TYPE_MAIN_BBS -> {
                        params["selection"] = "/bbs/index"
                        "/app/main"
                    }
                    TYPE_ACTIVITY_LIST -> "/bbs/eventsList"
                    TYPE_ACTIVITY_INFO -> "/bbs/eventsInfo"
                    TYPE_ASSIGNMENT_CENTER -> "/user/assignment"
                    TYPE_WX_APPLET -> {
                        // The wechat_applet and notification types both go to /app/system and
                        // differ only in the system_service value.
                        params["system_service"] = "wechat_applet"
                        "/app/system"
                    }
                    TYPE_LOADING -> "/app/loading" // 启动页
                    TYPE_SYS_NOTIFICATION -> {
                        params["system_service"] = "notification"
                        "/app/system"
                    }
                    TYPE_ASSIGNMENT_COMMENT, TYPE_ASSIGNMENT_LIST -> {
                        "/bbs/assignmentList"
                    }
                    TYPE_HOME_CITY_NEWS_LIST -> {
                            // The bus value is posted as soon as the link is converted, before
                            // MRouter runs and before any throttling, so it is sent even if the
                            // navigation is then skipped.
                            LiveDataBus.with("main_home_selection", Int::class.java)?.postValue(2)
                            params["selection"] = "/bbs/home"
                            "/app/main"
                    }
                    TYPE_TOPIC_LIST -> "/bbs/topicInfo"
                    else -> null
                } ?: return null

                val finalPathBuilder = StringBuilder(path).append('?')
                uri.queryParameterNames.forEach { key ->
                    uri.getQueryParameter(key)?.let {
                        params[key] = it
                    }
                }
                if (params.isNotEmpty()) {
                    finalPathBuilder.append(params.toUrlQueryParams(true))
                }
                finalPathBuilder.toString()
            }
            else -> {
                // Strings without the hyhy scheme, including plain paths such as "/app/main" that
                // have no scheme, are handed to the router unchanged.
                url
            }
        }

        return finalPath
    }

    /**
     * 根据导航控制器获取导航参数
     *
     * @param obj Activity或Fragment
     */
    fun getNavigationParams(obj: Any): RouteNavigateParam? {
        var param: RouteNavigateParam? = null
        // Any exception while reading extras or arguments is swallowed and null is returned.
        try {
            when (obj) {
                is Activity -> {
                    param =
                        obj.intent.extras?.get("param_navigation") as? RouteNavigateParam
                }
                is Fragment -> {
                    param =
                        obj.arguments?.get("param_navigation") as? RouteNavigateParam
                }
                else -> {
                    Log.w(
                        "MNavigatorHelper",
                        "[${obj.javaClass.name}] is not supported now,please implement ICustomBinder."
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return param
    }

    /**
     * 加载fragment
     */
    @JvmOverloads
    fun loadFragment(url: String, params: MutableMap<String, Any?> = mutableMapOf()): Fragment {
        // A blank fragment is returned both when the link has no route and when MRouter returns
        // null.
        val realUrl = transition(url)
        return if (realUrl == null) {
            DefaultBlankFragment()
        } else MRouter.getInstance().loadFragment(realUrl, checkParamSize(params) as MutableMap<String, Any>)
            ?: DefaultBlankFragment()
    }

    /**
     * 导航跳转
     *
     * @param context 当前上下文对象
     * @param url      目标url
     * @param params 参数表
     * @param activityOptions injection of options param when start activity
     */
    @JvmOverloads
    fun navigate(
        context: Context,
        url: String,
        params: MutableMap<String, Any?> = mutableMapOf(),
        activityOptions: Bundle? = null,
        callback: (() -> Unit)? = null
    ): Boolean =
        transition(url)?.let {
            // The throttle key is the router path without its query, so two calls to the same page
            // with different parameters inside one second count as duplicates. The context's hash
            // code is used when the string has no path.
            val path =
                Uri.parse(it).path ?: context.hashCode().toString()
            // The key prefix keeps navigate and navigateToResult from throttling each other, and
            // the Boolean result is whatever throttleFirst returns.
            throttleFirst(1000L, "navigate_$path") {
                MRouter.getInstance().navigateTo(context, it, checkParamSize(params) as MutableMap<String, Any>, activityOptions, callback)
            }
        } ?: run {
            // The toast and the false result happen only when transition returns null, not when a
            // call is throttled.
            showToast(context.getString(R.string.zj_target_page_not_found))
            false
        }

    /**
     * 导航跳转
     *
     * @param context 当前上下文对象
     * @param url      目标url
     * @param params 参数表
     * @param activityOptions injection of options param when start activity
     *
     * return: execute ok?
     */
    @JvmOverloads
    fun navigateToResult(
        context: Context,
        url: String,
        requestCode: Int = 0,
        params: MutableMap<String, Any?> = mutableMapOf(),
        activityOptions: Bundle? = null,
        callback: (() -> Unit)? = null
    ): Boolean =
        transition(url)?.let {
            val path =
                Uri.parse(it).path ?: context.hashCode().toString()
            // Same flow as navigate, with requestCode also passed to the router, and a separate
            // throttle key.
            throttleFirst(1000L, "navigateToResult_$path") {
                MRouter.getInstance().navigateToResult(context, it, requestCode, checkParamSize(params) as MutableMap<String, Any>, activityOptions, callback)
            }
        } ?: run {
            showToast(context.getString(R.string.zj_target_page_not_found))
            false
        }

    /**
     * 跳转主页面tab
     */
    fun toMainTab(
        context: Context,
        tabName: String? = null,
        params: MutableMap<String, Any?> = mutableMapOf(),
        callback: (() -> Unit)? = null
    ) {
        // The caller's map is mutated, and a null tabName is stored as a null selection value.
        navigate(context, "/app/main", params.apply {
            put("selection", tabName)
        }, null, callback)
    }

    /**
     * 跳转发帖页
     */
    @JvmOverloads
    fun toPost(
        context: Context,
        params: MutableMap<String, Any?>? = null,
        callback: (() -> Unit)? = null
    ) {
        navigate(
            context,
            "/bbs/post",
            params ?: mutableMapOf(),
            if (context is Activity) {
                // The scene transition options bundle needs an Activity, so other contexts
                // navigate without options.
                ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle()
            } else null,
            callback
        )
    }

    /**
     * 跳转个人中心
     */
    override fun toUserCenter(
        context: Context,
        uid: String?) {
        // A null uid does nothing; otherwise /bbs/user_center is opened with user_id set.
        uid?.let {
            navigate(
                context,
                "/bbs/user_center",
                mutableMapOf(
                    "user_id" to it
                )
            )
        }
    }
}
