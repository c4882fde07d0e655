/*
 * Holds the string codes for each login and phone-binding method as constants on a source-retained
 * annotation that can mark functions, fields, parameters, classes and types.
 */
package com.almefen.jax.base.common.repository

import androidx.annotation.Keep

/**
 * 登录/绑定方式
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
)
@Keep
annotation class LoginMethod {
    /**
     * The annotation itself does not restrict values; only these constants define the codes.
     */
    companion object {
        //正常登录(用户名密码)
        const val LOGIN_NORMAL = "normal"
        //一键登录
        const val LOGIN_ONE_KEY = "local"
        //快速登录(手机号+短信)
        const val LOGIN_QUICK = "mobile"
        //微信登录
        const val LOGIN_WITH_WECHAT = "wx"
        //新浪微博登录
        const val LOGIN_WITH_SINA = "sinaweibo"
        //QQ登录
        const val LOGIN_WITH_QQ = "qq"
        //获取手机登录验证码
        const val LOGIN_GET_CODE = "sendLoginMobileCode"
        //绑定手机
        const val BIND_PHONE = "bindphone"
    }
}
