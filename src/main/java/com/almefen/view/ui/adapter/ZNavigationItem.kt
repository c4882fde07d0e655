/*
 * Holds one navigation entry as its row type, title text and icon resource.
 */
package com.almefen.view.ui.adapter

import androidx.annotation.DrawableRes

class ZNavigationItem {

    @ZNavigationItemType
    var type: Int = ZNavigationItemType.NORMAL

    var title: String = ""

    @DrawableRes
    var drawable: Int = 0
}
