/*
 * Checking and answering are split: checkUpgrade stores whether a dialog is wanted and starts
 * PgyUtil's check, while answers reach onUpgradeChanged through the shared upgradeInfo LiveData
 * observed from onCreate. onUpgradeChanged uses up the dialog request, so one check opens at most
 * one dialog. The dialog's button calls download, which streams the apk to a cache file on a
 * lifecycle-bound coroutine and then passes it to install.
 */
package com.almefen.jax.base.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.upgradeInfo
import com.almefen.jax.base.third.pgy.PgyUtil
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.util.FileUtil
import com.almefen.view.third.pgy.PgyUpgradeBean
import com.qmuiteam.qmui.widget.QMUIProgressBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * A screen that checks for a new version and offers it: every result of the upgrade check comes
 * to onUpgradeChanged; a new version found by checkUpgrade(.., showDialog = true) opens the upgrade
 * dialog, whose download button fetches the apk with progress and hands it to the installer.
 */
abstract class BaseDownloadActivity<T : ViewDataBinding> : BaseActivity<T>() {

    /**
     * Set by checkUpgrade and cleared as soon as a dialog opens, so later upgradeInfo values do
     * not open it again.
     */
    private var mShowDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing with the activity as owner means values arrive only while it is started, and
        // the observer goes away on destroy.
        upgradeInfo.observe(this) { onUpgradeChanged(it) }
    }

    /**
     * Asks for the newest version; the answer arrives through onUpgradeChanged.
     */
    suspend fun checkUpgrade(pgyBuildVersion: String?, showLoading: Boolean = false, showDialog: Boolean = false) {
        // The flag is set before the check starts, so even a fast answer sees it.
        mShowDialog = showDialog
        if (showLoading) ZDialogHelper.showLoading()
        PgyUtil.checkUpgrade(pgyBuildVersion)
    }

    open fun onUpgradeChanged(upgradeBean: PgyUpgradeBean?) {
        // A subclass that overrides this still sees every value, including null and "no new
        // version", before calling super.
        if (upgradeBean == null || !upgradeBean.isBuildHaveNewVersion || !mShowDialog) return
        mShowDialog = false
        ZDialogHelper.showUpgradeDialog(upgradeBean, upgradeBean.isNeedForceUpdate) { progressBar, progressTv, button ->
            download(upgradeBean.downloadURL, progressBar, progressTv, button)
        }
    }

    private fun download(url: String?, progressBar: QMUIProgressBar?, progressTv: TextView?, button: Button) {
        if (url.isNullOrEmpty()) return
        button.isEnabled = false
        lifecycleScope.launch {
            // externalCacheDir is null when external storage is unavailable, so the internal cache
            // is used instead; the fixed name means each download overwrites the last.
            val apk = File(externalCacheDir ?: cacheDir, "upgrade.apk")
            val ok = withContext(Dispatchers.IO) {
                // Any network or file exception becomes false and ends as the failure toast.
                runCatching {
                    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body ?: return@use false
                        if (!response.isSuccessful) return@use false
                        // contentLength is -1 when the server sends no length; progress is then
                        // not shown, but the file is still written.
                        val total = body.contentLength()
                        var read = 0L
                        body.byteStream().use { input ->
                            apk.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var n = input.read(buffer)
                                while (n >= 0) {
                                    output.write(buffer, 0, n)
                                    read += n
                                    if (total > 0) {
                                        // Computed in Long to avoid overflow on large files, e.g.
                                        // 3,500,000 of 7,000,000 bytes gives 50.
                                        val percent = (read * 100 / total).toInt()
                                        // Views may only be touched on the main thread, so each
                                        // chunk switches back to it.
                                        withContext(Dispatchers.Main) {
                                            progressBar?.progress = percent
                                            progressTv?.text = "$percent%"
                                        }
                                    }
                                    n = input.read(buffer)
                                }
                            }
                        }
                        true
                    }
                }.getOrDefault(false)
            }
            button.isEnabled = true
            if (ok) install(apk) else showToast("下载失败，请稍后重试")
        }
    }

    private fun install(apk: File) {
        // An exception from the install call shows a toast instead of crashing the screen.
        runCatching { FileUtil.installApk(this, apk) }.onFailure { showToast("安装失败，请稍后重试") }
    }
}
