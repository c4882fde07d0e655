/*
 * Screen registered under the "/user/history" route that inflates activity_history through binding
 * and keeps it in mBinding, adding no further behaviour.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivityHistoryBinding

@MRoute(path = "/user/history")
class CollectionActivity :

    BaseActivity<ActivityHistoryBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_history)

        mBinding.apply {
        }
    }
}
