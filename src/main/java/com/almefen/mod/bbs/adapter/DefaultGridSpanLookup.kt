/*
 * Decides how many grid cells each image of a post occupies in a spanned grid, based on the total
 * image count and the image's position. For a single image, it also looks at the post's ad flag,
 * its showtype and the pixel size of the first attachment. All spans are derived from columns
 * using integer division. With the default of 12 columns, multi-image layouts come out as 8, 6 or
 * 4 cells.
 */
package com.almefen.mod.bbs.adapter

import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.ui.adapter.SpannedGridLayoutManager
import kotlin.math.min

class DefaultGridSpanLookup(var postBean: PostBean?, var count: Int, var columns: Int = 12) : SpannedGridLayoutManager.GridSpanLookup {
    override fun getSpanInfo(position: Int): SpannedGridLayoutManager.SpanInfo {
        // Falls back to an empty attachment when the post has none, so the single-image branch can
        // read width and height without null checks; it is built on every call even when count is
        // not 1.
        val aid = postBean?.plist?.attachments?.firstOrNull() ?: PostBean.AttachmentsBean()
        when (count) {
            3, 6 -> {
                if (position == 0) {
                    // With 12 columns the lead image gets 8x8 and every other image 4x4, so one
                    // large tile sits beside smaller ones.
                    return SpannedGridLayoutManager.SpanInfo(columns * 2 / 3, columns * 2 / 3)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(columns / 3, columns / 3)
                }
            }
            7 -> {
                if (position < 4) {
                    return SpannedGridLayoutManager.SpanInfo(columns / 2, columns / 2)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(columns / 3, columns / 3)
                }
            }
            2, 4 -> {
                return SpannedGridLayoutManager.SpanInfo(columns / 2, columns / 2)
            }
            5, 8 -> {
                if (position == 0 || position == 1) {
                    return SpannedGridLayoutManager.SpanInfo(columns / 2, columns / 2)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(columns / 3, columns / 3)
                }
            }
            1 -> {
                return if (postBean?.isad == 1) {
                    //广告
                    SpannedGridLayoutManager.SpanInfo(columns, columns * 3 / 8)
                } else if (postBean?.showtype == 25) {
                    // Keeps the image's aspect ratio at full width, e.g. 800x600 gives 600*12/800
                    // = 9; the width check avoids dividing by zero.
                    if (aid.width > 0) SpannedGridLayoutManager.SpanInfo(columns, (aid.height * columns * 1.0 / aid.width).toInt())
                    else SpannedGridLayoutManager.SpanInfo(columns, columns)
                } else if (postBean?.showtype == 29) {
                    SpannedGridLayoutManager.SpanInfo(columns, columns / 2)
                } else {
                    // Landscape images take 0.8 of the columns and others 0.6, so with 12 columns
                    // 9.6 and 7.2 truncate to 9 and 7. The second span starts equal to the first
                    // and shrinks for wide images, e.g. 1000x500 at 9 gives 500*9/1000 = 4.
                    val w = (columns * if (aid.width > aid.height) 0.8f else 0.6f).toInt()
                    val h = w * 1
                    SpannedGridLayoutManager.SpanInfo(w, if (aid.width > 0) min(h, aid.height * w / aid.width) else h)
                }
            }
            else -> {
                return SpannedGridLayoutManager.SpanInfo(columns / 3, columns / 3)
            }
        }
    }
}
