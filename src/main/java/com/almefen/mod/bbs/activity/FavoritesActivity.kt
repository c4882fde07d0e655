/*
 * Screen that only inflates the favorites layout into mBinding; all other behaviour comes from
 * BaseActivity.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivityFavoritesBinding

class FavoritesActivity : BaseActivity<ActivityFavoritesBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_favorites)
    }
}
