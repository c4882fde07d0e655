/*
 * Wraps one WeChat SDK API object in a lazily created, process-wide singleton and uses it to
 * launch a release mini program and to check the installed client. Double-checked locking on a
 * volatile field means only the first caller's context builds the API object.
 */
package com.almefen.jax.base.third.wechat

import android.content.Context
import com.almefen.jax.base.common.extension.showToast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatHelper private constructor(private val wxApi: IWXAPI) {

  companion object {
    @Volatile
    private var instance: WeChatHelper? = null

    private const val MIN_TIMELINE_SUPPORT_API_LEVEL = 0x21020001

    private const val ZSTJ_PLUS_ID = "YOUR_MINI_PROGRAM_ID"

    @JvmStatic
    fun get(context: Context): WeChatHelper {
      return instance ?: synchronized(this) {
        instance ?: WeChatHelper(WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false))
            .also { instance = it }
      }
    }
  }

  /**
   * When the client is missing, a toast is shown and no request is sent; a null path is passed to
   * the request unchanged.
   */
  fun pushWeChatApplet(userName: String, path: String? = null) {
    if (!isWXAppInstalled()) {
      showToast("请确认微信客户端已安装或未被隐藏")
      return
    }

    val req = WXLaunchMiniProgram.Req()
    req.userName = userName
    req.path = path
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
    wxApi.sendReq(req)
  }

  fun isWXAppInstalled():Boolean{
    return wxApi.isWXAppInstalled
  }

  fun isWeChatSupportApi(): Boolean = wxApi.wxAppSupportAPI >= MIN_TIMELINE_SUPPORT_API_LEVEL
}
