/*
 * Handles toolbar menu taps for BBSActivity, opening the activity's share dialog for its current
 * post when the more item is chosen.
 */
package com.almefen.mod.bbs.activity

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.almefen.jax.base.ui.IShareImpl
import com.almefen.mod.bbs.R

internal class MoreMenuClickListener(
    private val activity: BBSActivity
): Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.more) {
            activity.mPostBean?.let {
                activity.shareImpl.showShareDialog(
                    it,
                    isHasUnlike = false
                )
            }
            // Reports the more tap as handled even when no post is loaded, so the dialog is simply
            // skipped.
            return true
        }

        return false
    }
}
