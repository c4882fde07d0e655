/*
 * Holds the app's fixed server addresses and in-app forward links as compile-time constants. The
 * forward links are built by appending a query string of type, channelName and url to the hyhy
 * prefix. OPERATOR_URL leaves two %s placeholders that a caller must fill with String.format
 * before use.
 */
package com.almefen.jax.base.common

/**
 * Page address
 */
object BaseService {
    //访问时请直接在url后拼接参数
    const val BASE_URL = "https://bbs.forum-app.example/app/v760/"

    /**
     * The prefix ends with "?", so the constants below concatenate their first query parameter
     * directly, with no separator.
     */
    const val BASE_URL_HYHY = "hyhy://www.forum-app.example/forward?"
    /**
     * There is no trailing slash, so any path appended to this must start with "/", as URL_BANNER
     * does.
     */
    const val BASE_URL_HTML = "http://html.expand.forum-app.example"
    // 探索
    const val BASE_ZX_URL = "https://zx.forum-app.example/api/android/6.9//app_archives.php"

    //当前接口统一版本号
    const val BASE_URL_VERSION = "v760"

    /**
     * push interface domain
     */
    const val PUSH_HOST = "https://push.forum-app.example/3.7/offline.php"

    //分享
    const val BASE_SHARE_URL = "https://share-thread.forum-app.example/app_threadnew.php?m=thread"

    //分享发布的标签
    const val BASE_SHARE_TAG_URL = "https://html-expand.forum-app.example/portal/index.php?m=Tags&a=taglistnew"

    //注册协议
    const val AGREEMENT_URL = BASE_URL_HYHY + "type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.expand.forum-app.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement"
    //隐私政策
    const val PRIVACY_URL = BASE_URL_HYHY + "type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.expand.forum-app.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy"

    //商城入口
    const val ZJ_SHOP = BASE_URL_HYHY + "type=8&isnoneedrefresh=1&ishiddenBottom=1&channelName=津币商城&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%53%68%6F%70%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%53%68%6F%70"
    //商城h5地址
    const val SHOPPING_MALL_URL = "http://html.expand.forum-app.example/Shop/index.php?m=Shop&a=index"
    /**
     * This is SHOPPING_MALL_URL without its query string, for callers that add their own m and a
     * parameters.
     */
    const val BASE_SHOP_URL = "http://html.expand.forum-app.example/Shop/index.php"

    //收益中心入口
    const val BOON_CENTER = BASE_URL_HYHY + "type=8&ishiddenBottom=1&isnoneedrefresh=1&channelName=福利中心&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%7A%61%69%74%69%61%6E%6A%69%6E%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%48%6F%72%73%65%6C%61%6D%70"

    /**
     * 运营商认证相关
     * URL
     */
    const val OPERATOR_URL = BASE_URL_HYHY + "type=8&channelName=%1s&url=%2s"

    /**
     * These three parts are the host, path and scheme of BASE_FORWARD_URL. Changing one of them
     * without the full URL makes them disagree.
     */
    const val BASE_FORWARD_HOST = "www.forum-app.example"
    const val BASE_FORWARD_PATH = "forward"
    const val BASE_FORWARD_SCHEME = "hyhy"
    const val BASE_FORWARD_URL = "hyhy://www.forum-app.example/forward"

    /**
     * 数据挖掘接口地址
     */
    const val BASE_DATA_URL = "http://data-mining.forum-app.example/v760"

    /**
     * PUSH_HOST writes the same "3.7" path segment as a literal instead of using this constant, so
     * a version change has to touch both.
     */
    private const val HTTP_INTERFACE_VERSION = "3.7"
    const val COMET_VERSION = 7

    /**
     * A string template is allowed in a const val here because BASE_URL_HTML is itself a
     * compile-time constant. The result is BASE_URL_HTML followed by "/APP_ADV/go.php".
     */
    const val URL_BANNER = "$BASE_URL_HTML/APP_ADV/go.php"
    const val URL_HTML_INDEX = "http://html.expand.forum-app.example/portal/index.php"
    const val URL_PATH = "index.php"
}
