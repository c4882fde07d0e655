package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import kotlinx.coroutines.CoroutineScope

/**
 * 填充帖子详情顶部 Banner 广告位
 *
 * 列表为空时隐藏 Banner 区域；否则：
 *   - 设置自动轮播（多于 1 张才开启）
 *   - 绑定广告列表数据
 *   - 显示 Banner 容器
 *
 * @param banners 广告列表，可能为空
 */
internal class BBSActivityBeforeCreate4Coroutine(
    private val banners: List<AdvBean>,
    private val activity: BBSActivity
) {
    suspend fun invoke(scope: CoroutineScope) {
        // An empty list hides only the wrapper view. Banner data from an earlier call is not
        // cleared.
        if (banners.isEmpty()) {
            // 列表为空时隐藏 Banner 区域
            activity.bbsHeader?.postDetailBannerView?.gone()
        } else {
            activity.bbsHeader?.postDetailBanner?.apply {
                // A single banner does not auto-play. setData receives a new mutable copy of the
                // list.
                setAutoPlayAble(banners.size > 1)
                setData(banners.toMutableList(), null)
            }
            activity.bbsHeader?.postDetailBannerView?.visible()
        }
    }
}
