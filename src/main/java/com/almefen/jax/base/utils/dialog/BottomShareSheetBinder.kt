/*
 * Fills a bottom sheet with two rows of share menu items, each row in its own grid, and reports
 * taps from both rows through one callback with a single running index. Each row builds a
 * SheetMenuAdapter over its own list, and a tap fires the callback and then dismisses the sheet.
 */
package com.almefen.jax.base.utils.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.R
import com.almefen.jax.base.ui.BottomBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlin.math.max

class BottomShareSheetBinder(
    view: View,
    private val context: Context,
    private val firstMenus: MutableList<BottomBean>?,
    private val onItemClicked: ((View, BottomBean, Int) -> Unit)?,
    private val secondMenus: MutableList<BottomBean>?
) : OnBindView<BottomDialog>(view) {
    override fun onBind(dialog: BottomDialog?, v: View?) {
        // Each row is bound only if its RecyclerView exists in the inflated view.
        v?.findViewById<RecyclerView>(R.id.line_first_recycler)?.let { rv ->
            rv.layoutManager = GridLayoutManager(context, max(3, firstMenus?.size ?: 0))
            val adapter = ZDialogHelper.SheetMenuAdapter(context, firstMenus)
            adapter.onAttachedToRecyclerView(rv)
            adapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(v: View, type: Int, position: Int) {
                    onItemClicked?.invoke(v, adapter.getItem(position), position)
                    dialog?.dismiss()
                }
            })
            rv.adapter = adapter
        }
        v?.findViewById<RecyclerView>(R.id.line_second_recycler)?.let { rv ->
            rv.layoutManager = GridLayoutManager(context, max(3, secondMenus?.size ?: 0))
            val adapter = ZDialogHelper.SheetMenuAdapter(context, secondMenus)
            adapter.onAttachedToRecyclerView(rv)
            adapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(v: View, type: Int, position: Int) {
                    // Example: with four first-row items, tapping the second item here (position
                    // 1) reports index 5; a null first list adds nothing.
                    val item = adapter.getItem(position)
                    // Positions in the second row continue after the first row's items
                    onItemClicked?.invoke(v, item, max(0, firstMenus?.size ?: 0) + position)
                    dialog?.dismiss()
                }
            })
            rv.adapter = adapter
        }
    }
}
