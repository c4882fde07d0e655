/*
 * Keeps one process-wide map from string keys to BusMutableLiveData channels, so code can post and
 * observe values by key alone. withKey creates a channel on first request, and the remove methods
 * detach observers and then drop the key. Lifecycle-bound observers are hooked by reflection so
 * they skip the value a channel held before they subscribed. Forever observers are wrapped and
 * remembered, so removal by the original reference still works.
 */
package com.almefen.jax.base.bus

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.lang.reflect.Method

@Suppress("UNCHECKED_CAST")
class LiveDataBus private constructor() {

    /**
     * Guarded by the companion's synchronized blocks, which are the only code that reads or writes
     * it.
     */
    private val bus: MutableMap<String, BusMutableLiveData<Any>> = mutableMapOf()


    /**
     * Forwards each value to the wrapped observer unless the current stack has an observeForever
     * frame in a class named android.arch.lifecycle.LiveData.
     */
    class ObserverWrapper<T>(private var observer: Observer<in T>? = null) : Observer<T> {
        override fun onChanged(t: T) {
            if (!isCallOnObserve()) {
                observer?.onChanged(t)
            }
        }

        private fun isCallOnObserve(): Boolean {
            val stackTrace = Thread.currentThread().stackTrace
            if (stackTrace.isNotEmpty()) {
                for (element in stackTrace) {
                    if ("android.arch.lifecycle.LiveData" == element.className && "observeForever" == element
                            .methodName
                    ) {
                        return true
                    }
                }
            }
            return false
        }
    }

    open class MyMediatorLiveData<T> : MediatorLiveData<T>() {

        /**
         * Maps each source to its callback, so addSource can skip a repeated source and clear can
         * remove both later.
         */
        private val sourceMap: MutableMap<LiveData<*>, Observer<*>> = mutableMapOf()

        /**
         * The entry is written before the superclass call, so it stays even if that call throws;
         * the exception is only printed.
         */
        override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
            if (sourceMap.containsKey(source)) {
                return
            }
            sourceMap[source] = onChanged
            try {
                super.addSource(source, onChanged)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun <S : Any?> removeSource(toRemote: LiveData<S>) {
            super.removeSource(toRemote)
            sourceMap.remove(toRemote)
        }

        /**
         * Detaches each recorded source and also removes its callback as an observer of this
         * LiveData, then empties the record.
         */
        open fun clear() {

            for (mutableEntry in sourceMap) {
                super.removeSource(mutableEntry.key as LiveData<Any>)
                mutableEntry.value.let {
                    super.removeObserver(it as Observer<T>)
                }
            }

            sourceMap.clear()

        }
    }

    class BusMutableLiveData<T> : MyMediatorLiveData<T>() {

        /**
         * Maps each original observer to the ObserverWrapper that observeForever actually
         * registered, so removal by the original finds the wrapper.
         */
        private var observerMap: MutableMap<Observer<in T>, Observer<in T>> = mutableMapOf()

        /**
         * Uses the superclass removal for both original and wrapper, bypassing the override here,
         * then lets the parent detach sources.
         */
        override fun clear() {
            val it = observerMap.iterator()
            while (it.hasNext()) {
                val next = it.next()
                super.removeObserver(next.key)
                super.removeObserver(next.value)
            }
            observerMap.clear()
            super.clear()
        }


        /**
         * Registers first because hook needs the observer's entry to exist; if reflection fails,
         * the error is only printed and the observer gets the current value as usual.
         */
        @Suppress("UNCHECKED_CAST")
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, observer)
            try {
                hook(observer)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // On ON_DESTROY this drops every observer of that owner and this one, then removes
            // this listener so it runs once.
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        removeObservers(source)
                        removeObserver(observer)
                        owner.lifecycle.removeObserver(this)
                    }
                }
            })
        }

        override fun observeForever(observer: Observer<in T>) {
            if (!observerMap.containsKey(observer)) {
                val wrapper = ObserverWrapper(observer)
                observerMap[observer] = wrapper
                super.observeForever(wrapper)
            } else {
                Log.d("LivaDataBus", "observeForever: Observer has existed.")
            }
        }

        /**
         * For an observer known from observeForever, the wrapper is unregistered; any other
         * observer is passed on as is.
         */
        override fun removeObserver(observer: Observer<in T>) {
            var wrapper: Observer<in T>? = observer
            if (observerMap.containsKey(observer)) {
                wrapper = try {
                    observerMap.remove(observer)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            wrapper?.let {
                super.removeObserver(it)
            }
        }


        /**
         * Reads LiveData's private mObservers and mVersion, finds the entry for observer, and
         * copies mVersion into mLastVersion on the entry value's superclass. LiveData only
         * dispatches when an observer's last version is below its own, so the held value is
         * skipped and only later ones arrive.
         */
        private fun hook(observer: Observer<in T>) {
            val mObservers: Any
            val mGet: Method
            val classLiveData = LiveData::class.java
            // 1. get mObservers
            var field = classLiveData.getDeclaredField("mObservers")
            field.isAccessible = true
            mObservers = field.get(this)

            // 2. get get method in SafeIterableMap
            mGet = mObservers.javaClass.getDeclaredMethod("get", Any::class.java)
            mGet.isAccessible = true

            // 3. get wrapper
            val mObserverEntry = mGet.invoke(mObservers, observer)
            var mObserverWrapper1: Any? = null
            if (mObserverEntry is Map.Entry<*, *>) {
                mObserverWrapper1 = mObserverEntry.value
            }

            if (mObserverWrapper1 == null) {
                throw NullPointerException("Wrapper can not be bull!")
            }

            // 4. get observerWrapper lastVersion field
            val mClass = mObserverWrapper1.javaClass.superclass
            val lastVersionField = mClass.getDeclaredField("mLastVersion")
            lastVersionField.isAccessible = true

            // 5. get livedata mVersion
            field = classLiveData.getDeclaredField("mVersion")
            field.isAccessible = true
            val mVersion = field.get(this@BusMutableLiveData)

            // 6. set reflect to make wrapper version = livedata version
            lastVersionField.set(mObserverWrapper1, mVersion)
        }
    }

    companion object {

        private val instance = LiveDataBus()

        /**
         * Clears every channel's observers and sources, then drops all keys, so later withKey
         * calls build new channels.
         */
        fun clear() {
            synchronized(this) {
                instance.bus.let {
                    for (mutableEntry in it) {
                        mutableEntry.value.clear()
                    }
                    it.clear()
                }
            }
        }

        /**
         * Creates the channel on first use. Generics are erased, so the cast never checks E, and
         * callers using different types on one key share one instance.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <E> withKey(key: String): BusMutableLiveData<E>? {
            synchronized(this) {
                if (!instance.bus.containsKey(key)) {
                    instance.bus[key] = BusMutableLiveData()
                }

                return instance.bus[key] as? BusMutableLiveData<E>
            }
        }

        @JvmStatic
        fun with(key: String): BusMutableLiveData<Any>? {
            return withKey(key)
        }

        /**
         * clazz is never read; it only fixes E for the caller.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <E> with(key: String, clazz: Class<E>): BusMutableLiveData<E>? {
            return withKey(key)
        }

        /**
         * Removes this observer, then drops the key; other observers stay on the dropped channel,
         * and the next withKey makes a new one.
         */
        @JvmStatic
        fun remove(key: String, observer: Observer<Any>) {
            synchronized(this) {
                val bus = instance.bus[key]
                bus?.removeObserver(observer)
                instance.bus.remove(key)
            }
        }

        /**
         * Works like the previous method, but removes every observer tied to owner.
         */
        @JvmStatic
        fun remove(owner: LifecycleOwner, key: String) {
            synchronized(this) {
                val bus = instance.bus[key]
                bus?.removeObservers(owner)
                instance.bus.remove(key)
            }
        }

        /**
         * Does nothing if key has no channel. Otherwise, inside runCatching so any failure is
         * swallowed, it removes the owner's observers from the channel and from source, then
         * observer, then source as an input, and drops a non-empty key.
         */
        @JvmOverloads
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun removeSource(
                source: LiveData<*>? = null,
                key: String? = null,
                observer: Observer<Any>? = null,
                lifecycleOwner: LifecycleOwner? = null
        ) {
            synchronized(this) {
                val bus: BusMutableLiveData<Any>? = instance.bus[key]
                if (bus != null) {
                    kotlin.runCatching {
                        if (lifecycleOwner != null) {
                            bus.removeObservers(lifecycleOwner)
                            source?.removeObservers(lifecycleOwner)
                        }
                        if (observer != null) {
                            bus.removeObserver(observer)
                        }
                        source?.let {
                            bus.removeSource(it)
                        }

                        if (!key.isNullOrEmpty()) {
                            instance.bus.remove(key)
                        }
                    }
                }
            }

        }

    }


}
