/*
 * Runs a background upgrade check and reports its outcome as the result of a WorkManager job.
 * startWork hands a resolver to CallbackToFutureAdapter, and the resolver launches a coroutine on
 * the app-global scope. That coroutine passes the app's build version to PgyUtil.checkUpgrade. The
 * boolean that the check's callback returns resolves the future the worker returned.
 */
package com.almefen.jax.base.worker

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.almefen.jax.base.bean.AppInfoBean
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.third.pgy.PgyUtil
import kotlinx.coroutines.launch

class UpgradeWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    /**
     * The returned future stays pending until the completer is set inside the checkUpgrade
     * callback, so the job lasts as long as the check does.
     */
    override fun startWork(): ListenableFuture<Result> =
        CallbackToFutureAdapter.getFuture(StartWorkResolver())

    private class StartWorkResolver : CallbackToFutureAdapter.Resolver<Result> {
        // The value returned here, the launched Job, is used by CallbackToFutureAdapter only as a
        // debug label for the future.
        override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Result>): Any? =
            launchUpgradeCheck(completer)

        // Completes the work with success when an upgrade check reports true, otherwise with failure
        private fun launchUpgradeCheck(completer: CallbackToFutureAdapter.Completer<Result>) =
            HyThreadUtil.getAppGlobalScope().launch {
                // Null when getAppInfo() returns null; the null is then passed on to checkUpgrade
                // as is.
                val buildVersionCode = AppInfoBean.getAppInfo()?.buildBuildVersion


                PgyUtil.checkUpgrade(buildVersionCode) {
                    // Wraps the outcome in TransferData or Otherwise, and the when below unwraps
                    // it back into a Result.
                    if (it) {
                        TransferData(Result.success())
                    } else {
                        Otherwise
                    }.let { result ->
                        completer.set(
                            when (result) {
                                Otherwise -> Result.failure()
                                is TransferData -> result.data
                            }
                        )
                    }
                }
            }
    }
}
