/*
 * Backs a list of area names: the entry equal to residedist gets an icon, and the last row hides
 * its divider. Tapping a row stores that name in residedist and refreshes every row so the mark
 * moves. It then reports the position and name to the optional Delegate.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.almefen.jax.base.common.extension.isNull
import com.almefen.mod.user.R

class MyAreaAdapter(
    var context: Context,
    var areas: Array<String>,
    var residedist: String
) : BaseAdapter() {


    private var mDelegate: Delegate? = null
    fun setDelegate(delegate: Delegate?) {
        mDelegate = delegate
    }

    override fun getCount(): Int = areas.size
    override fun getItem(position: Int): Any = areas[position]
    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * Reuses convertView and its tagged ViewHolder when one is given; otherwise it inflates
     * item_area without a parent and tags the new view with a fresh holder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var holder: ViewHolder
        if (convertView.isNull()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_area, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView!!
            holder = view.tag as ViewHolder
        }

        // Matching is by exact string equality, so if names repeat, every equal row gets the mark.
        if (areas[position] == residedist) {
            holder.iv.visibility = View.VISIBLE
        } else {
            holder.iv.visibility = View.GONE
        }
        holder.tv.text = areas[position]
        // hide the divider below the last item
        if (position == areas.size - 1) {
            // With three areas, only position 2 hides the divider.
            holder.view.visibility = View.GONE
        } else {
            holder.view.visibility = View.VISIBLE;
        }

        // The listener is set again on each bind so it holds the current position; residedist is
        // updated before notifyDataSetChanged so the redraw shows the new selection.
        view.setOnClickListener {
            residedist = areas[position]
            notifyDataSetChanged()
            mDelegate?.onSelected(it, position, residedist)
        }
        return view
    }


    interface Delegate{
        fun onSelected(view: View, position: Int, residedist: String)
    }

    /**
     * Looks up the three child views once per inflated row, so reused rows skip findViewById.
     */
    inner class ViewHolder(var convertView: View) {
        lateinit var tv: TextView
        lateinit var iv: ImageView
        lateinit var view: View

        init {
            tv = convertView.findViewById(R.id.tv_area)
            iv = convertView.findViewById(R.id.iv_area)
            view = convertView.findViewById(R.id.view)
        }
    }




}
