/*
 * Binds a custom share dialog: it loads a picture into the image view, styles the cancel text and
 * sets its click handler, and fills a recycler with the menu items. Each view is looked up by id
 * and skipped when the layout lacks it. Cancel clicks go through DailyShareDismissAction, built
 * from the dialog and cancelAction. Item clicks go through DailyShareItemClickDelegate, which
 * wraps the adapter and onItemClickDelegate.
 */
package com.almefen.jax.base.utils.dialog

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.R
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.ui.BottomBean
import com.dalmevik.fast.imageloader.ZImageLoader
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.util.TextInfo

internal class DailyShareDialogBinder(
    private val pictureUrl: String?,
    private val cancelButtonText: CharSequence?,
    private val cancelTextInfo: TextInfo?,
    private val cancelAction: () -> Boolean,
    private val items: List<BottomBean>,
    private val onItemClickDelegate: (bean: BottomBean, i: Int) -> Unit,
    layoutId:Int
) : OnBindView<CustomDialog>(layoutId){
    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.findViewById<ImageView>(R.id.morning_share_iv)?.let {iv ->
            runCatching {
                // Load errors are swallowed by runCatching, so a bad or null URL leaves the image
                // empty instead of failing the whole bind.
                ZImageLoader.with(iv.context).load(pictureUrl).into(iv)
            }
        }
        v?.findViewById<TextView>(R.id.morning_share_cancel)?.let { tv ->
            with(tv) {
                // A null or empty value keeps the label already set by the layout.
                cancelButtonText?.let { s ->
                    if (s.isNotEmpty()) {
                        text = s
                    }
                }
                cancelTextInfo?.let {
                    if (it.fontSize > 0) {
                        setTextSize(it.fontSizeComplexUnit, it.fontSize.toFloat())
                    }
                    // The color is applied only when fontColor is anything other than exactly 1;
                    // otherwise the layout's color stays.
                    if (it.fontColor != 1) {
                        setTextColor(it.fontColor)
                    }
                    if (it.gravity != -1) {
                        gravity = it.gravity
                    }
                    if (it.isShowEllipsis) {
                        ellipsize = TextUtils.TruncateAt.END
                    } else {
                        ellipsize = null
                    }
                    // A maxLines of -1 means no limit, so Int.MAX_VALUE replaces any cap set in
                    // the layout; a value of 2, for example, is used as is.
                    if (it.maxLines != -1) {
                        maxLines = it.maxLines
                    } else {
                        maxLines = Int.MAX_VALUE
                    }
                    paint.isFakeBoldText = it.isBold
                }

                click { DailyShareDismissAction(dialog, cancelAction).invoke(it) }
            }
        }

        v?.findViewById<RecyclerView>(R.id.morning_share_recycler)?.let {
            // toMutableList gives the adapter its own list, so changes made by the adapter never
            // reach the caller's items.
            val adapter = DailyShareItemAdapter(items.toMutableList(), it.context, R.layout.menu_item).apply {
                setOnItemClickDelegate(DailyShareItemClickDelegate(this, onItemClickDelegate))
            }
            adapter.onAttachedToRecyclerView(it)
            it.adapter = adapter
        }

    }
}
