/*
 * Binds each address entry to a row that shows the name with the phone number and the area with
 * the street address. Taps on the row's edit and delete buttons go to whichever Delegate was last
 * set, along with the row position and the entry.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.AddressBean
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.user.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class AddressAdapter constructor(
    context: Context,
    layoutResId: Int = R.layout.item_address,
    items: MutableList<AddressBean>? = mutableListOf()
) : ZBaseAdapter<AddressBean>(context, layoutResId, items) {

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule = BaseLoadMoreModule(adapter)

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: AddressBean) {
        if (item.isNull()) return
        holder.run {
            setText(R.id.item_address_title, item.name + "    " + item.telphone)

            // Area and address are joined with no separator, so any spacing between them must
            // already be in the data.
            setText(R.id.item_address_info, item.area + item.address)
            // The delegate is read when the tap happens, not when the row is bound. A delegate set
            // after binding still gets clicks, and with none set the tap is ignored.
            setClick(R.id.item_address_edit) {
                mDelegate?.onEditor(it, position, item)
            }
            setClick(R.id.item_address_delete) {
                mDelegate?.onDelete(it, position, item)
            }
        }
    }

    private var mDelegate: Delegate? = null

    fun setDelegate(delegate: Delegate?) {
        mDelegate = delegate
    }

    /**
     * The position passed is the one captured at bind time.
     */
    interface Delegate {
        fun onEditor(v: View, position: Int, bean: AddressBean)
        fun onDelete(v: View, position: Int, bean: AddressBean)
    }
}
