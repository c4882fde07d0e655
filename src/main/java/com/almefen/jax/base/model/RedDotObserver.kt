/*
 * Forwards each RedDotBean emitted by the observed source into the model's mineRedDot.
 */
package com.almefen.jax.base.model

import androidx.lifecycle.Observer
import com.almefen.jax.base.bean.RedDotBean

class RedDotObserver(private val model: UserViewModel): Observer<RedDotBean> {
    override fun onChanged(t: RedDotBean) {
        // postValue lets this update be made from any thread.
        model.mineRedDot.postValue(t)
    }
}
