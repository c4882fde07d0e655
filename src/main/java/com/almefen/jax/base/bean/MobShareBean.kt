package com.almefen.jax.base.bean

import android.graphics.Bitmap
import androidx.annotation.Keep
import cn.sharesdk.wechat.moments.WechatMoments
import java.io.Serializable

/**
 * Only platformName is non-null; it defaults to WeChat Moments, so a share without it goes there.
 */
@Keep
class MobShareBean : Serializable {
    var title: String? = null
    var desc: String? = null
    var imgUrl: String? = null
    var link: String? = null
    var articleId: String? = null
    var pid: String? = null
    var authorId: String? = null
    var channelId: String? = null
    /**
     *  分享平台，默认 [WechatMoments.NAME] 朋友圈
     */
    var platformName: String = WechatMoments.NAME
    var bitmap: Bitmap? = null
}
