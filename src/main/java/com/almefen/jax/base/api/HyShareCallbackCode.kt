package com.almefen.jax.base.api

/**
 *分享回调Code
 */
object HyShareCallbackCode {
    /**微信**/
    const val WX_CODE_OK = 0//分享成功code
    /**
     * WeChat codes use 0–4, Sina 10–17 and Tencent Weibo 21–22, so one code always identifies its
     * platform.
     */
    const val WX_CODE_ERROR = 1//普通错误类型
    const val WX_CODE_NOT_SENT = 2//用户没有分享成功
    const val WX_CODE_NOT_INSTALL = 3
    const val WX_CODE_NO_TIMELINE_SUPPORT = 4

    /**新浪**/
    const val SINA_CODE_OK = 10//分享成功
    const val SINA_CODE_SIGN_ERROR = 11 //分享验证失败
    const val SINA_CODE_WeiboException = 12//网络请求异常
    const val SINA_CODE_CANCEL = 15 //分享取消
    const val SINA_CODE_UNKNOWN = 14
    const val SINA_CODE_UNLOGIN = 16 //微博登录失败
    const val SINA_CODE_FAILED = 17


    /**腾讯微博**/
    const val TENCENT_WB_OK = 21//分享成功
    const val TENCENT_WB_ERROR = 22//分享失败

}
