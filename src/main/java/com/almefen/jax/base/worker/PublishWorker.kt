/*
 * Runs one post publish as a WorkManager task, in up to three steps: upload media to QiNiu, then
 * hand the post to the user repository. The post comes from a shared view model and the upload
 * tokens from input data. An image post uploads all its attachments with the image token. A local
 * video post uploads the video with the video token, stores the result in plist.video, then
 * uploads a cover frame grabbed beforehand. Progress goes out under KEY_PROGRESS, and every
 * outcome, success or failure, is passed through the completer as a "result" JSON string.
 */
package com.almefen.jax.base.worker

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.PostBean.AttachmentsBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.mExternalCacheDir
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.third.qiniu.QiNiuResponse
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.jax.base.third.qiniu.QiNiuUploadListener
import com.almefen.jax.base.third.qiniu.QiNiuUploadUtil
import com.almefen.jax.base.utils.BitmapUtils
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import java.io.File
import kotlin.math.min
import kotlin.text.Charsets
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PublishWorker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {
    /**
     * Holds the coroutine launched by publish so onStopped can cancel it; it stays null while
     * uploads are still running.
     */
    private var mJob: Job? = null
    /**
     * Last value reported as progress; upload callbacks overwrite it, and each path sets it to 94
     * just before publishing.
     */
    private var progress: Int = 0
    private var qiNiuToken: QiNiuToken? = null
    /**
     * Cover frame file created in runStartWork for a local video and read later by
     * uploadVideoImage; it stays null for image posts.
     */
    private var thumbImage: File? = null

    /**
     * Resolved on first use, creating the folder under the external cache directory if it does not
     * exist yet.
     */
    private val videoThumbnails by lazy {
        File(mExternalCacheDir, "/videoThumbnails").apply {
            if (!this.exists()) {
                this.mkdirs()
            }
        }.absolutePath
    }

    private var postBean: PostBean? = null

    /**
     * The post is read from WorkerViewModel when the worker is built, so it must be set there
     * before this point; a missing or empty token string leaves qiNiuToken null, which fails
     * runStartWork.
     */
    init {
        postBean = WorkerViewModel.publishPostBean.value
        val token = inputData.getString("QiNiuToken")
        if (!token.isNullOrEmpty()) {
            qiNiuToken = JSONHelper.parseObject(token, QiNiuToken::class.java)
        }
    }

    //是否上传内容状态广播
    private inline val Data.Builder.putUploadState
        get(): Data.Builder {
            // Reading this property sets KEY_UPLOAD_STATE to true and returns the same builder, so
            // it chains; only the 94 updates before publishing use it.
            return putBoolean(KEY_UPLOAD_STATE, true)
        }

    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {
        // getFuture hands a completer to runStartWork, and the returned future finishes when some
        // path calls completer.set; the resolver's return value serves only as a debug label.
        return CallbackToFutureAdapter.getFuture(this::runStartWork)
    }

    private fun runStartWork(completer: Completer<Result>): Any {
        // Without a post, its plist or a token, the work fails at once with code -10000 and no
        // upload starts.
        return if (postBean == null || postBean?.plist == null || qiNiuToken == null) {
            ZLog.e("postBean=${postBean == null}, list=${postBean?.plist == null}, token=$qiNiuToken")
            val data = Data.Builder()
                .putString("result", JSONHelper.toJSONString(BaseResponse<Any>(-10000, "未找到待上传数据")))
                .build()
            completer.set(Result.failure(data))
        } else if (postBean?.postVideo == true) {
            //视频已在远端时直接发布
            val needZipVideo = postBean?.plist?.attachments?.firstOrNull()?.isLocal == false
            // True when the first attachment is not local, so no upload is done: progress jumps to
            // 94 and the post is published as is.
            if (needZipVideo) {
                progress = 94

                setProgressAsync(Data.Builder().putUploadState.putInt(KEY_PROGRESS, progress).build())
                publish(completer)
            } else {
                val item = postBean?.plist?.attachments?.firstOrNull()
                // Cover extraction is wrapped in runCatching, so a failure leaves thumbImage
                // pointing at a file that may not exist; uploadVideoImage checks for that and
                // publishes without a cover.
                item?.localMedia?.let {
                    runCatching {
                        thumbImage = File(videoThumbnails, "thumbnail_${System.currentTimeMillis()}.jpg")
                        BitmapUtils.getVideoCoverImage(it.availablePath, thumbImage)
                    }
                }

                uploadVideo(completer)
            }
        } else {
            uploadImages(completer)
        }
    }

    override fun onStopped() {
        super.onStopped()
        // Exceptions from cancel are swallowed; uploads still in progress see the stop through
        // onCancel returning isStopped.
        mJob?.let { job ->
            runCatching {
                if (!job.isCancelled) {
                    job.cancel(null)
                }
            }
        }
    }

    private fun publish(completer: Completer<Result>) {
        // Launched in the app-wide scope rather than a worker scope, which is why the job is kept
        // for onStopped; success carries the serialized response, failure carries code -10100 with
        // the error message.
        mJob = HyThreadUtil.getAppGlobalScope().launch {
            ZDataSource.userRepository.publish(postBean!!) {
                onSuccess {
                    val data = Data.Builder()
                        .putString("result", JSONHelper.toJSONString(it))
                        .build()
                    completer.set(Result.success(data))
                }
                onError {
                    val data = Data.Builder()
                        .putString("result", JSONHelper.toJSONString(BaseResponse<Any>(-10100, it?.message)))
                        .build()
                    completer.set(Result.failure(data))
                }
            }
        }
    }

    private fun uploadImages(completer: Completer<Result>) {
        // With no attachments, the upload is skipped and the post is published straight away at
        // 94.
        if (postBean?.plist?.attachments.isNullOrEmpty()) {
            progress = 94

                setProgressAsync(Data.Builder().putUploadState.putInt(KEY_PROGRESS, progress).build())
            publish(completer)
        } else {
            QiNiuUploadUtil.get().upload(false, postBean?.plist?.attachments, progress, 0, null, qiNiuToken?.imageToken,
                object : QiNiuUploadListener {
                    override fun onComplete(response: QiNiuResponse?, dataList: MutableList<AttachmentsBean>?) {
                        if (response?.isOK == true) {
                            progress = 94
                            // The local attachments are replaced by the list the uploader returns,
                            // so the repository receives the uploaded entries.
                            postBean?.plist?.attachments = dataList

                                setProgressAsync(Data.Builder().putUploadState.putInt(KEY_PROGRESS, progress).build())
                            publish(completer)
                        } else {
                            val data = Data.Builder()
                                .putString("result", JSONHelper.toJSONString(BaseResponse<Any>(-10178, "上传失败，请稍后重试")))
                                .build()
                            completer.set(Result.failure(data))
                        }
                    }

                    override fun onProgress(key: String?, percent: Double) {
                        // The percent is truncated as given, with no scaling to a range; for
                        // example, 37.8 is reported as 37.
                        progress = percent.toInt()
                        setProgressAsync(Data.Builder().putInt(KEY_PROGRESS, progress).build())
                    }

                    override fun onCancel(): Boolean {
                        return isStopped
                    }

                })
        }
    }

    private fun uploadVideo(completer: Completer<Result>) {
        QiNiuUploadUtil.get().upload(true, postBean?.plist?.attachments?.firstOrNull(), qiNiuToken?.key, qiNiuToken?.videoToken,
            object : QiNiuUploadListener {
                override fun onComplete(response: QiNiuResponse?, dataList: MutableList<AttachmentsBean>?) {
                    if (response?.isOK == true) {
                        // The first uploaded entry is serialized to JSON, encoded as UTF-8 bytes
                        // and Base64 with DEFAULT flags, which insert line breaks in long output.
                        postBean?.plist?.video = Base64.encodeToString(JSONHelper.toJSONString(dataList?.firstOrNull()).toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                        uploadVideoImage(completer)
                    } else {
                        val data = Data.Builder()
                            .putString("result", JSONHelper.toJSONString(BaseResponse<Any>(-10177, "上传失败，请稍后重试")))
                            .build()
                        completer.set(Result.failure(data))
                    }
                }

                override fun onProgress(key: String?, percent: Double) {
                    // Example: percent 0.5 gives 45, and 1.0 or anything above it gives 90, so the
                    // video step never reports past 90, below the 94 set before publishing.
                    progress = min((percent * 90).toInt(), 90)
                    setProgressAsync(Data.Builder().putInt(KEY_PROGRESS, progress).build())
                }

                override fun onCancel(): Boolean {
                    return isStopped
                }
            })
    }

    private fun uploadVideoImage(completer: Completer<Result>) {
        // Without a cover file, the post is published with plist.video already set and the
        // attachments left unchanged.
        if (thumbImage != null && thumbImage!!.exists()) {
            QiNiuUploadUtil.get().upload(false, thumbImage?.absolutePath, null, qiNiuToken?.imageToken,
                object : QiNiuUploadListener {
                    override fun onComplete(response: QiNiuResponse?, dataList: MutableList<AttachmentsBean>?) {
                        if (response?.isOK == true) {
                            progress = 94

                                setProgressAsync(Data.Builder().putUploadState.putInt(KEY_PROGRESS, progress).build())
                            // The attachments become the uploaded cover entries, replacing the
                            // video attachment before publish.
                            postBean?.plist?.attachments = dataList
                            publish(completer)
                        } else {
                            val data = Data.Builder()
                                .putString("result", JSONHelper.toJSONString(BaseResponse<Any>(-10178, "上传失败，请稍后重试")))
                                .build()
                            completer.set(Result.failure(data))
                        }
                    }

                    // Cover upload progress is not reported, so the last video value stays shown
                    // until 94.
                    override fun onProgress(key: String?, percent: Double) {}

                    override fun onCancel(): Boolean {
                        return isStopped
                    }
                })
        } else {
            publish(completer)
        }
    }

    /**
     * Keys under which observers read progress and the upload-state flag from this worker's
     * progress Data.
     */
    companion object {
        const val KEY_PROGRESS = "key_progress"
        const val KEY_UPLOAD_STATE = "key_upload_state"
    }

}
