/*
 * On a true follow result, disables the view and, if it is a TextView, shows 已关注; false changes
 * nothing.
 */
package com.almefen.mod.bbs.activity

import android.view.View
import android.widget.TextView

class FollowStateHandler(private val view: View): (Boolean) -> Unit {
    override fun invoke(addFollowState: Boolean) {
        if (addFollowState) {
            (view as? TextView)?.text = "已关注"
            view.isEnabled = false
        }
    }

}
