/*
 * Fetches the current user's follows and fans and saves their uids as the follow cache, running as
 * a WorkManager job. If no user is signed in, the future is cancelled and no request is made.
 * Otherwise the repository call runs in a coroutine, and its onComplete callback sets the job
 * result. A true flag gives success and a false one gives failure.
 */
package com.almefen.jax.base.worker

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.appGlobalScope
import com.almefen.jax.base.common.saveFollowCacheList
import kotlinx.coroutines.launch

class FollowSyncWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {
    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture { completer ->
            val user = currentUser.value?.uid
            // no signed-in user: nothing to sync
            if (user == null) {
                // The future is cancelled instead of set, so the job ends without a request.
                completer.setCancelled()
            } else {
                appGlobalScope.launch {
                    // The numeric uid is passed as a string.
                    ZDataSource.userRepository.getFollowsAndFans(user.toString()) {
                        onSuccess {
                            if (it.success()) {
                                val idList = mutableListOf<Int>()
                                // A null data list skips the loop, so an empty list is saved. For
                                // entries with uids 3 and 7, the saved list is [3, 7].
                                it.data?.forEach {
                                    idList.add(it.uid)
                                }
                                saveFollowCacheList(idList)
                            } else {
                                // onSuccess can still get a response whose success() is false.
                                // That response is only logged, and the cache is left untouched.
                                it.logError()
                            }
                        }
                        onError { it?.printStackTrace() }
                        // This runs after onSuccess or onError. It is the only place the future
                        // gets a result, using the same flag-to-Result mapping as the banner job.
                        onComplete {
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
}
