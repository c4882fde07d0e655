package com.almefen.jax.base.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter over a list: one page per item, built by initItem (which adds its view to the
 * container and returns it).
 */
abstract class BaseViewPagerAdapter<T>(val list: MutableList<T>) : PagerAdapter() {

    abstract fun initItem(container: ViewGroup, position: Int): Any

    override fun getCount(): Int = list.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any = initItem(container, position)

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (`object` as? View)?.let { container.removeView(it) }
    }
}
