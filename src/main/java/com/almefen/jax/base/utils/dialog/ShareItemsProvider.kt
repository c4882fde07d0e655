/*
 * Supplies a fresh mutable list of three share menu entries: two share targets keyed by the
 * imported SDK's platform names and a download entry keyed by ZjFriend.DOWNLOAD. Each call builds
 * a new list, so callers can change it freely.
 */
package com.almefen.jax.base.utils.dialog

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.almefen.jax.base.R
import com.almefen.jax.base.ui.BottomBean
import com.almefen.jax.base.ui.ZjFriend

private object ShareItemsProvider: Function0<MutableList<BottomBean>> {
    override fun invoke(): MutableList<BottomBean> {
        return arrayOf(
            BottomBean("微信朋友圈", R.mipmap.ic_wechat_friends_circle, WechatMoments.NAME),
            BottomBean("微信好友", R.mipmap.ic_wechat_friends, Wechat.NAME),
            BottomBean("下载图片", R.mipmap.ic_share_download, ZjFriend.DOWNLOAD)
        ).toMutableList()
    }
}
