/*
 * Forwards each value it observes to the given bus through postValue, which delivers
 * asynchronously.
 */
package com.almefen.mod.bbs.activity

import androidx.lifecycle.Observer
import com.almefen.jax.base.bus.LiveDataBus

class BusObserver<T>(private val bus: LiveDataBus.BusMutableLiveData<T>): Observer<T> {
    override fun onChanged(it: T) {
        bus.postValue(it)
    }
}
