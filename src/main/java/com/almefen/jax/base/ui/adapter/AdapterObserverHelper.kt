/*
 * Wraps LiveDataBus so adapters can publish and observe values by string key. addObserver attaches
 * a one-value MutableLiveData source whose value is reposted to the keyed entry, observe registers
 * a lifecycle-bound observer on that entry, and removeObserver calls LiveDataBus.removeSource for
 * the key.
 */
package com.almefen.jax.base.ui.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.almefen.jax.base.bus.LiveDataBus

class AdapterObserverHelper {
    companion object {

        private var instance: AdapterObserverHelper? = null

        /**
         * The null check runs inside the outer lock, so the first caller creates the instance and
         * every later caller gets that same one.
         */
        fun get(): AdapterObserverHelper {
            synchronized(this) {
                if (instance == null) {
                    synchronized(this) {
                        instance = AdapterObserverHelper()
                    }
                }
                return instance!!
            }
        }
    }

    inline fun <reified T> addObserver(key: String, value: T? = null) {
        LiveDataBus.with(key, T::class.java)?.let { data ->
            data.addSource(MutableLiveData(value)) { data.postValue(it) }
        }
    }

    @Synchronized
    fun removeObserver(key: String) {
        LiveDataBus.removeSource(key = key)
    }

    /**
     * A null observer registers nothing, and a null bus entry is skipped.
     */
    inline fun <reified T> observe(key: String, lifecycleOwner: LifecycleOwner, observer: Observer<T>?) {
        observer?.let { observer ->
            LiveDataBus.with(key, T::class.java)?.observe(lifecycleOwner, observer)
        }

    }
}
