/*
 * Serves a fixed list of already created fragments to a ViewPager2. Each constructor stores the
 * list and picks the host: an activity, a fragment, or a manager with a lifecycle.
 */
package com.almefen.jax.base.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ZViewPager2Adapter<T : Fragment> : FragmentStateAdapter {

    private var data: List<T> = emptyList()

    constructor(fragmentActivity: FragmentActivity, data: List<T>) : super(fragmentActivity) {
        this.data = data
    }

    constructor(fragment: Fragment, data: List<T>) : super(fragment) {
        this.data = data
    }

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle, data: List<T>) : super(fragmentManager, lifecycle) {
        this.data = data
    }

    /**
     * Returns the stored instance rather than building a new one; position must lie in 0 until
     * data.size or the list lookup throws.
     */
    override fun createFragment(position: Int): T = data[position]

    override fun getItemCount() = data.size
}
