/*
 * Runs as a background job that refreshes the stored user. It reads the locally saved user,
 * requests fresh info for that uid, and on a successful response saves the data, posts it to
 * currentUser and reports the sign-in through UMHelper. The worker's result follows the completion
 * flag.
 */
package com.almefen.jax.base.worker

import android.content.Context

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture

import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.third.UMHelper

import kotlinx.coroutines.launch

/**
 * 自动登录
 */
class AutoLoginWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    override fun startWork(): ListenableFuture<Result> =
        CallbackToFutureAdapter.getFuture { completer ->
            HyThreadUtil.appGlobalScope.launch {
                // If no user is stored locally, nothing is fetched and the future is cancelled
                // rather than marked as failed.
                ZDataSource.userRepository.getLocalUserInfo()?.let { info ->
                    ZDataSource.userRepository.getUserInfo(info.uid.toString()) {
                        onSuccess {
                            if (it.success()) {
                                it.data?.let { data ->
                                    ZDataSource.userRepository.saveUserInfo(data)
                                    currentUser.postValue(it.data)
                                    // The sign-in id joins uid, username and app version code with
                                    // dashes, for example 42-alice-105.
                                    UMHelper.onUserSignIn(
                                        "${data.uid}-${data.username}-${BaseApp.instance.appVersionCode}"
                                    )
                                }
                            }
                        }
                        onComplete {
                            completer.set(if (it) Result.success() else Result.failure())
                        }
                    }
                } ?: completer.setCancelled()
            }
        }
}
