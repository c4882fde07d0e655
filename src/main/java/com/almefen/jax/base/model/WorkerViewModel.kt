/*
 * Holds app-wide publishing and follow-sync state in one singleton. publishPost stores the post in
 * publishPostBean and enqueues a delayed PublishWorker request under a shared unique work name. It
 * then forwards that request's WorkInfo updates into publishWorkerInfo, so observers of these two
 * LiveData can follow the current publish. syncFollows works on its own: it fetches the signed-in
 * user's follows and writes their uids to the local follow cache.
 */
package com.almefen.jax.base.model

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.saveFollowCacheList
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.worker.PublishWorker
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

object WorkerViewModel {

    val mWorkerManager: WorkManager get() = WorkManager.getInstance(BaseApp.instance)

    const val TAG_PUBLISH = "tag_publish"

    /**
     * Sources added by earlier publishPost calls are never removed, so status updates from earlier
     * requests also arrive here.
     */
    val publishWorkerInfo = MediatorLiveData<WorkInfo>()

    val publishPostBean = MutableLiveData<PostBean>()

    /**
     * 发帖任务交给PublishWorker处理，此处只负责监听其执行结果
     * 提交帖子后立即开始监听
     */
    fun publishPost(postBean: PostBean, qnToken: QiNiuToken) {
        // setValue must run on the main thread, as must addSource below, so publishPost has to be
        // called from the main thread.
        publishPostBean.value = postBean
        // The token reaches the worker as a JSON string under the key "QiNiuToken", and the
        // request waits 500 ms before it may run.
        val publishRequest: OneTimeWorkRequest = OneTimeWorkRequest
            .Builder(PublishWorker::class.java)
            .setInputData(Data.Builder().putString("QiNiuToken", JSONHelper.toJSONString(qnToken)).build())
            .setInitialDelay(500, TimeUnit.MILLISECONDS)
            .addTag(TAG_PUBLISH)
            .build()

        // With APPEND_OR_REPLACE, if a publish under this unique name is still unfinished, this
        // request runs after it; if the earlier one failed or was cancelled, this one starts fresh.
        val worker = mWorkerManager.beginUniqueWork("worker_publish_post", ExistingWorkPolicy.APPEND_OR_REPLACE, publishRequest)

        worker.enqueue()

        val workerInfo =  mWorkerManager.getWorkInfoByIdLiveData(publishRequest.id)

        publishWorkerInfo.addSource(workerInfo) {
            // postValue hands the value to the main thread; if several values arrive before that
            // runs, observers see only the latest.
            publishWorkerInfo.postValue(it)
        }
    }

    /**
     * 同步当前用户的关注列表到本地缓存
     */
    fun syncFollows() {
        HyThreadUtil.getAppGlobalScope().launch {
            // When no user is signed in, nothing is fetched and the cache is left as it is.
            currentUser.value?.let {
                ZDataSource.userRepository.getFollowsAndFans(it.uid.toString()) {
                    onSuccess { response ->
                        if (response.success()) {
                            // Uids keep the order of the response, so users 3 and 7 give [3, 7];
                            // null data saves an empty list, while a failed response leaves the
                            // cache untouched.
                            val follows = mutableListOf<Int>()
                            response.data?.forEach {
                                userInfoBean -> follows.add(userInfoBean.uid)
                            }
                            saveFollowCacheList(follows)
                        } else {
                            response.logError()
                        }
                    }
                    onError {
                        it?.printStackTrace()
                    }
                }
            }
        }
    }

}
