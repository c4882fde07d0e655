/*
 * Runs as a WorkManager job that loads the app configuration through the user repository, inside
 * the app-wide coroutine scope.
 */
package com.almefen.jax.base.worker

import android.content.Context

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture

import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.extension.HyThreadUtil

import kotlinx.coroutines.launch

class AppConfigWorker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {

    override fun startWork(): ListenableFuture<Result> =
        CallbackToFutureAdapter.getFuture { completer ->
            HyThreadUtil.appGlobalScope.launch {
                ZDataSource.userRepository.getAppConfig {
                    // The repository callback's Boolean decides the outcome: true gives success
                    // and false gives failure.
                    completer.set(if (it) Result.success() else Result.failure())
                }
            }

        }
}
