package com.almefen.mod.bbs.activity

import com.almefen.zstj.map.PoiBean

// Shows at most the first five POIs
internal suspend fun PostActivity.initAddressViewLimited(it: List<PoiBean>) {
    val items = mutableListOf<PoiBean>()
    // subList is only a view, so its items are copied into a fresh list.
    if (it.size > 5) {
        items.addAll(it.subList(0, 5))
    } else {
        items.addAll(it)
    }
    initAddressView(items)
}
