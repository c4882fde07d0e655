/*
 * Wraps the WeChat IWXAPI for login and web-page sharing. newInstance creates and registers the
 * API and keeps the wrapper in a shared instance. login and each share method first run
 * checkSupportable, which reports install or version failures through the callback. They then
 * build a request, send it, and post the send result to the main thread as a Boolean plus a
 * HyShareCallbackCode value.
 */
package com.almefen.jax.base.api

import android.content.Context
import android.graphics.Bitmap
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.otherwise
import com.almefen.jax.base.common.extension.yes
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Lowest wxAppSupportAPI value that isWXAppSupportAPI accepts.
 */
private const val MIN_TIMELINE_SUPPORT_API_LEVEL = 553779201

/**
 * The class help you with sharing and login
 */
class HyWechatApi private constructor(wxApi: IWXAPI?) : IWXAPIEventHandler {


    var wxApi: IWXAPI? = null

    companion object {
        @JvmStatic
        @Synchronized
        @JvmOverloads
        fun newInstance(context: Context): HyWechatApi? {
            val wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
            if (wxApi.registerApp("YOUR_WECHAT_APP_ID")) {//向微信注册app
                instance = HyWechatApi(wxApi)
            }
            return instance
        }

        /**
         * Holds the last wrapper whose registerApp call succeeded.
         */
        var instance: HyWechatApi? = null

    }
    init {
        this.wxApi = wxApi
    }


    /**
     * 描述内容限定100个字符
     */
    private fun limitSizeOfDes(description: String?): String? {
        // A null description returns null. A 150-character description comes back as its first 100
        // characters; 100 or fewer pass unchanged.
        val length = description?.length ?: return description

        return if (length > 100) description.substring(0, 100) else description
    }


    /**
     * Check the wechatapp install and the api level supportable<br></br>
     * @param callback to execute
     */
    fun checkSupportable(callback: ((Boolean, Int) -> Unit)? = null): Boolean {
        // Only an explicit false fails here. A null wxApi skips this check, but isWXAppSupportAPI
        // then compares 0 and fails with WX_CODE_NO_TIMELINE_SUPPORT.
        if (wxApi?.isWXAppInstalled == false) {
            callback?.invoke(false,HyShareCallbackCode.WX_CODE_NOT_INSTALL)
            return false
        }

        // On success the callback is not invoked; the caller only gets true and goes on to send.
        if (!isWXAppSupportAPI()) {
            callback?.invoke(false,HyShareCallbackCode.WX_CODE_NO_TIMELINE_SUPPORT)
            return false
        }
        return true
    }


    fun isWXAppSupportAPI(): Boolean {
        return (wxApi?.wxAppSupportAPI ?: 0) >= MIN_TIMELINE_SUPPORT_API_LEVEL
    }


    /**
     * To login the wechat<br></br>
     * @param callback
     * 1.success or failure<br></br>
     * 2.the ErrorCode is only valid when the success is false<br></br>
     */
    fun login(callback: ((Boolean, Int) -> Unit)? = null) {

        // On failure the callback has already run on the calling thread, not on the main thread
        // like the send result below.
        if (!checkSupportable(callback)) {//验证App可支持
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"//授权方式
        req.state = "demoapp"//授权回调标识

        // A null wxApi counts as a failed send. onResp below ignores responses, so the callback
        // reports only whether sendReq returned true.
        val sendSuccess = wxApi?.sendReq(req) ?: false//发送授权请求
        // The error code is chosen from sendSuccess through the yes/otherwise helpers, either
        // WX_CODE_OK or WX_CODE_NOT_SENT.
        HyThreadUtil.runOnMainThread({
            callback?.invoke(sendSuccess
                    ,sendSuccess.yes { HyShareCallbackCode.WX_CODE_OK }.otherwise { HyShareCallbackCode.WX_CODE_NOT_SENT })
        })
    }



    fun sendPageToCircle(url: String, image: Bitmap, title: String? = "", description: String? = "", callback: ((Boolean, Int) -> Unit)? = null) {
        val req = SendMessageToWX.Req()//创建Req请求消息体
        // WXSceneTimeline targets Moments; sendPageToFriend below differs only in using
        // WXSceneSession.
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        sendPageWithReq(url, image, req, title, description, callback)
    }

    fun sendPageToFriend(url: String, image: Bitmap, title: String? = "", description: String? = "", callback: ((Boolean, Int) -> Unit)? = null) {
        val req = SendMessageToWX.Req()//创建Req请求消息体
        req.scene = SendMessageToWX.Req.WXSceneSession
        sendPageWithReq(url, image, req, title, description, callback)
    }


    fun sendPageWithReq(url: String, image: Bitmap, req: SendMessageToWX.Req, title: String? = "", description: String? = "", callback: ((Boolean, Int) -> Unit)? = null) {
        if (!checkSupportable(callback)) {//验证App可支持
            return
        }
        // Tags the request with the current time in milliseconds. The scene must already be set on
        // req by the caller.
        req.transaction = System.currentTimeMillis().toString()

        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage()
        req.message = msg
        msg.mediaObject = webpage
        msg.title = title
        // Only the description is cut to 100 characters; the title is passed as given.
        msg.description = limitSizeOfDes(description)
        msg.setThumbImage(image)
        // As in login, the result posted to the main thread reflects only whether the request was
        // handed off.
        val sendSuccess = wxApi?.sendReq(req) ?: false
        HyThreadUtil.runOnMainThread({
            callback?.invoke(sendSuccess
                    ,sendSuccess.yes { HyShareCallbackCode.WX_CODE_OK }.otherwise { HyShareCallbackCode.WX_CODE_NOT_SENT })
        })

    }

    /***********************************************************************************************/
    /*******************IWXAPIEventHandler********************************************************/
    /***********************************************************************************************/

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {

    }

}
