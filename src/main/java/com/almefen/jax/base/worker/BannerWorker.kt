/*
 * Fetches one advertisement entry with an HTTP GET and caches its data in shared preferences,
 * finishing as a WorkManager job. startWork wraps the request in a future, starts it in a
 * coroutine, and completes the future from the request's onComplete callback. A true completion
 * flag becomes Result.success(), and anything else becomes Result.failure().
 */
package com.almefen.jax.base.worker

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.edit
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.appGlobalScope
import com.almefen.jax.base.common.sharedPreferences
import com.dalmevik.fast.net.ktx.httpGet
import kotlinx.coroutines.launch

class BannerWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {
    override fun startWork(): ListenableFuture<Result> {
        // The returned future stays pending until completer.set runs in onComplete, so that
        // callback is the only place this work finishes.
        return CallbackToFutureAdapter.getFuture { completer ->
            appGlobalScope.launch {
                val map = mutableMapOf(
                    "g" to "api",
                    "a" to "getAdv",
                    "position" to "6",
                    "m" to "Advertisement"
                )
                httpGet<BaseResponse<String?>>("http://html.expand.example/ADV/go.php", map) {
                    onSuccess {
                        // cache the advertisement for position 6
                        sharedPreferences.edit {
                            // A null it.data passed to putString removes the key instead of
                            // storing a value.
                            putString("cache_advertisement6", it.data)
                        }
                    }
                    onComplete {
                        // A true flag becomes TransferData(Result.success()), and the when below
                        // unwraps it. A false flag becomes Otherwise and maps to Result.failure().
                        val ext = if (it) TransferData(Result.success()) else Otherwise
                        completer.set(
                            when (ext) {
                                is Otherwise -> Result.failure()
                                is TransferData -> ext.data
                            }
                        )
                    }
                }
            }
        }
    }
}
