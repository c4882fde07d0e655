/*
 * Binds the upgrade dialog from a PgyUpgradeBean. It fills in the version title and description,
 * caps the content height and hides the close button for forced upgrades. The download button
 * passes the progress bar, the progress text and itself to downloadAction, which drives the
 * download display. The other button opens downloadURL through an ACTION_VIEW intent. Each step
 * sits in its own runCatching, so if one view fails while being set up, the rest are still bound.
 */
package com.almefen.jax.base.utils.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.almefen.jax.base.R
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import com.almefen.view.third.pgy.PgyUpgradeBean
import com.almefen.jax.base.utils.SCREEN_HEIGHT
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView

/**
 * @param isForceUpgrade  是否强制升级
 * @param pgyUpgradeBean 升级数据类
 * @param downloadAction 点击下载的回调函数 (QMUIProgressBar, TextView, Button) -> Unit
 * @param layoutId 布局
 */
internal class UpgradeDialogBinder(
    private val isForceUpgrade: Boolean,
    private val pgyUpgradeBean: PgyUpgradeBean,
    private val downloadAction: (QMUIProgressBar, TextView, Button) -> Unit,
    layoutId:Int
) : OnBindView<CustomDialog>(layoutId){
    override fun onBind(dialog: CustomDialog?, v: View?) {
        if (v == null){
            return
        }

        v.findViewById<QMUIWrapContentScrollView>(R.id.upgrade_content_view)?.let {
            runCatching {
                // 设置升级窗口最大高度为屏幕30%，超过部分滑动显示
                it.setMaxHeight((SCREEN_HEIGHT * 0.3).toInt())
            }
        }

        v.findViewById<View>(R.id.upgrade_close_btn)?.let {
            runCatching {
                // Forced upgrades hide the close button; otherwise it is shown and dismisses the
                // dialog when clicked.
                if(isForceUpgrade){
                    it.gone()
                }else{
                    it.visible()
                }
                it.click {dialog?.dismiss()  }
            }
        }

        v.findViewById<TextView>(R.id.upgrade_title_tv)?.let {
            runCatching {
                // %1s is a string with a minimum width of 1, so the version goes in unchanged; for
                // example, "2.3.0" gives "发现新版本  v2.3.0".
                val text = "发现新版本  v%1s".format(pgyUpgradeBean.buildVersion)
                it.text = text
            }
        }

        v.findViewById<TextView>(R.id.upgrade_description_tv)?.let {
            runCatching {
                it.text = pgyUpgradeBean.buildUpdateDescription
            }
        }

        // These views are looked up once here and captured by the download click, so every click
        // hands the same views to downloadAction.
        val progressBar = v.findViewById<QMUIProgressBar>(R.id.upgrade_progress_bar)
        val progressTextView = v.findViewById<TextView>(R.id.upgrade_progress_tv)
        v.findViewById<Button>(R.id.upgrade_download_btn)?.let {
            runCatching {
                it.click { b ->
                    downloadAction(progressBar,progressTextView,b)
                }
            }
        }

        v.findViewById<Button>(R.id.upgrade_other_btn)?.let {b ->
            runCatching {
                b.click {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    // The URL is parsed when the button is clicked rather than at bind time, and
                    // is opened by whatever app handles ACTION_VIEW for it.
                    intent.data = Uri.parse(pgyUpgradeBean.downloadURL)
                    b.context.startActivity(intent)
                }
            }
        }
    }
}
