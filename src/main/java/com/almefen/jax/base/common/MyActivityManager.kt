/*
 * Keeps a newest-first list of weak references to activities in one private shared instance, used
 * only through the companion functions. Because the references are weak, listed activities can
 * still be garbage-collected, and their cleared entries stay until clear or remove drops them.
 */
package com.almefen.jax.base.common

import android.app.Activity
import java.lang.ref.WeakReference

class MyActivityManager {
    /**
     * Index 0 holds the most recent add, and getTopActivity and remove both depend on this order.
     */
    private val mDataList = arrayListOf<WeakReference<Activity>>()

    companion object {

        private val instance = MyActivityManager()

        @JvmStatic
        fun exit() {
            try {
                finishAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun finishAll() {
            val iterator = instance.mDataList.iterator()
            while (iterator.hasNext()) {
                val reference = iterator.next()
                try {
                    // Skips activities that are already finishing or collected. An exception from
                    // one finish is printed, and the loop goes on to the rest.
                    if (reference.get()?.isFinishing == false) {
                        reference.get()?.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            clear()
        }

        fun getTopActivity(): Activity? {
            return instance.mDataList.find { it.get() != null }?.get()
        }

        @JvmStatic
        fun isExist(activityName: String): Boolean {
            if (instance.mDataList.isEmpty()) {
                return false
            }
            // Compares the fully qualified class name, not the simple name.
            return instance.mDataList.any { it.get()?.javaClass?.name == activityName }
        }

        // Drops the leading entries that refer to the given activity (newest entries come first)
        @JvmStatic
        fun remove(activity: Activity) {
            // Example: removing A from [A, A, B, A] gives [B, A]. The first entry that differs
            // from the activity sets flag, and everything after it is kept.
            var flag = false
            val arrayList = arrayListOf<WeakReference<Activity>>()
            for (weakReference in instance.mDataList) {
                if (flag) {
                    arrayList.add(weakReference)
                } else if (weakReference.get() != activity) {
                    arrayList.add(weakReference)
                    flag = true
                }
            }
            instance.mDataList.clear()
            instance.mDataList.addAll(arrayList)
        }

        @JvmStatic
        fun add(activity: Activity) {
            instance.mDataList.add(0, WeakReference(activity))
        }

        @JvmStatic
        fun clear() {
            instance.mDataList.clear()
        }

    }

}
