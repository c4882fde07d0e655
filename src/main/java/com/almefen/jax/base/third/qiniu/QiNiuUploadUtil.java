/*
 * Uploads local files to Qiniu cloud storage through one shared UploadManager, compressing images
 * first unless told to skip that. Every single-file path ends in qnUpload, which gives the SDK
 * three handlers. The completion handler parses the JSON reply into an attachment bean, and the
 * progress handler and the cancellation signal both forward to the caller's QiNiuUploadListener.
 * The list overload uploads attachments one after another by calling itself again from each
 * completion callback. It gathers results in mImagePaths and tracks its position in mImageIndex.
 * Both live on the singleton, so two list uploads running at once would overwrite each other's
 * state.
 */
package com.almefen.jax.base.third.qiniu;

import android.text.TextUtils;
import android.util.Log;

import com.almefen.jax.base.bean.PostBean;
import com.almefen.jax.base.common.Global;
import com.almefen.jax.base.common.GlobalKt;
import com.almefen.jax.base.common.ResultBack;
import com.almefen.jax.base.utils.MImageUtil;
import com.almefen.jax.base.utils.json.JSONHelper;
import com.almefen.jax.base.utils.log.ZLog;
import com.dalmevik.fast.imageloader.picker.ZLocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class QiNiuUploadUtil {

    /**
     * Read once when the singleton is built, and used only to decide whether raw SDK replies and
     * progress are logged.
     */
    private final boolean DEBUG = Global.INSTANCE.getDebuggable();
    private final UploadManager mUploadManager;
    /**
     * Index of the attachment the list upload is working on, set from startIndex on each step and
     * reset to 0 once the list is done.
     */
    private int mImageIndex;
    /**
     * Attachments gathered across one list upload. The list is cleared only when a new list upload
     * starts at index 0, and it is passed to the listener itself rather than a copy.
     */
    private final List<PostBean.AttachmentsBean> mImagePaths = new ArrayList<>();

    private QiNiuUploadUtil() {
        // Connect timeout 10 and response timeout 60 over HTTPS. It is built once because this one
        // manager serves every upload.
        Configuration configuration = new Configuration.Builder().connectTimeout(10).useHttps(true).responseTimeout(60).build();
        mUploadManager = new UploadManager(configuration);
    }

    /**
     * Holder idiom: the JVM sets up Holder on the first get(), so INSTANCE is created once and
     * lazily.
     */
    public static class Holder {
        private static final QiNiuUploadUtil INSTANCE = new QiNiuUploadUtil();

        private Holder() {}
    }


    public static QiNiuUploadUtil get() {
        return Holder.INSTANCE;
    }

    /**
     * Starts an asynchronous upload of one file. Each call builds fresh handlers, so results from
     * separate uploads never share a list.
     */
    public void qnUpload(
                         String filePath,
                         String key,
                         String token,
                         final QiNiuUploadListener listener) {
        mUploadManager.put(filePath, key, token,
                new UpCompletionHandler() {

                    public final List<PostBean.AttachmentsBean> responses = new ArrayList<>();

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (DEBUG) {
                            Log.i("qiniu", "key=" + key + ",\r\n " + info + ",\r\n " + response);
                        }
                        if (response != null) {
                            // If the reply does not map to an AttachmentsBean, nothing is added,
                            // and the listener gets an empty list even with a success status.
                            PostBean.AttachmentsBean bean = JSONHelper.parseObject(response.toString(), PostBean.AttachmentsBean.class);
                            if (bean != null) {
                                responses.add(bean);
                            }
                        }
                        if (listener != null) {
                            // The status code and error text from the SDK become the QiNiuResponse
                            // the caller checks with isOK().
                            listener.onComplete(new QiNiuResponse(info.statusCode, info.error), responses);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                if (DEBUG) {
                                    Log.i("qiniu", key + ": " + percent);
                                }
                                if (listener != null) {
                                    listener.onProgress(key, percent);
                                }
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // With no listener the upload can never be cancelled.
                        if (listener != null) {
                            return listener.onCancel();
                        }
                        return false;
                    }
                }));
    }


    /**
     * Checks the path, then uploads either the file itself or a compressed copy. An empty path and
     * a missing file both report -10400 with null paths and start no upload.
     */
    public void upload(boolean skipCompress, String file, String key, String qiNiuToken, QiNiuUploadListener listener) {
        if (TextUtils.isEmpty(file)) {
            if (listener != null) {
                listener.onComplete(new QiNiuResponse(-10400, "文件为空"), null);
            }
            return;
        }
        if (!new File(file).exists()) {
            if (listener != null) {
                listener.onComplete(new QiNiuResponse(-10400, "文件为空"), null);
            }
            return;
        }
        if (skipCompress) {
            qnUpload(file, key, qiNiuToken, listener);
        } else {
            ZLocalMedia localMedia = new ZLocalMedia();
            localMedia.setPath(file);
            // Compression is asynchronous, so the upload starts from this callback using the
            // compressed file's path.
            MImageUtil.INSTANCE.compress(localMedia, new ResultBack<String>() {
                @Override
                public void onSuccess(String wrapper) {
                    // The compressed path is logged only once the privacy agreement has been
                    // accepted.
                    if (GlobalKt.isAgreePrivacy()) {
                        Log.i("Compress", wrapper);
                    }
                    qnUpload(wrapper, key, qiNiuToken, listener);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ZLog.e("code=" + code + ",error=" + msg);
                    // A failed compression is not fatal: the original file is uploaded instead.
                    qnUpload(file, key, qiNiuToken, listener);
                }
            });
        }

    }

    /**
     * A null attachment reports -10400, and a local attachment with no usable path reports -10401.
     * An attachment that is not local starts no upload; it is reported as a success carrying only
     * itself.
     */
    public void upload(boolean skipCompress, PostBean.AttachmentsBean file, String key, String qiNiuToken, QiNiuUploadListener listener) {
        if (file == null) {
            if (listener != null) {
                listener.onComplete(new QiNiuResponse(-10400, "文件为空"), null);
            }
            return;
        }

        if (file.isLocal()) {
            if (file.getLocalMedia() == null || file.getLocalMedia().getAvailablePath() == null) {
                if (listener != null) {
                    listener.onComplete(new QiNiuResponse(-10401, "文件为空"), null);
                }
                return;
            }
            if (skipCompress) {
                qnUpload(file.getLocalMedia().getAvailablePath(), key, qiNiuToken, listener);
            } else {
                MImageUtil.INSTANCE.compress(file.getLocalMedia(), new ResultBack<String>() {
                    @Override
                    public void onSuccess(String wrapper) {
                        if (GlobalKt.isAgreePrivacy()) {
                            Log.i("Compress", wrapper);
                        }
                        qnUpload(wrapper, key, qiNiuToken, listener);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ZLog.e("code=" + code + ",error=" + msg);
                        qnUpload(file.getLocalMedia().getAvailablePath(), key, qiNiuToken, listener);
                    }
                });

            }

        } else {
            // This lets the list upload pass already-remote attachments straight into its results.
            if (listener != null) {
                listener.onComplete(new QiNiuResponse(200, "success"), Collections.singletonList(file));
            }
        }

    }

    /**
     * Uploads files[startIndex] and, when it succeeds, calls itself with the next index. The files
     * therefore go up strictly in order, and progress climbs from baseProgress to 94. The first
     * failure ends the chain and reports that file's code and paths, not the ones gathered so far.
     */
    public void upload(boolean skipCompress, final List<PostBean.AttachmentsBean> files, final int baseProgress, final int startIndex, final String key, final String qiNiuToken, final QiNiuUploadListener listener) {
        // Index 0 marks a fresh run; later recursive calls keep adding to the list.
        if (startIndex == 0 && mImagePaths.size() > 0) {
            mImagePaths.clear();
        }

        // Step size equals the span left up to 94 divided by the files left. For example, base 10
        // with 4 files gives (94-10)/4 = 21, so the first success reports 31. When no files remain
        // this value is not used.
        final double progress = (94 - baseProgress) / (double) (files.size() - startIndex);

        mImageIndex = startIndex;
        // An empty list, or the end of the recursion, reports every gathered attachment with
        // status 200.
        if (startIndex == files.size()) {
            if (listener != null) {
                listener.onComplete(new QiNiuResponse(200, null), mImagePaths);
            }
            mImageIndex = 0;
        } else {
            upload(skipCompress, files.get(mImageIndex), key, qiNiuToken, new QiNiuUploadListener() {

                public String mKey = null;

                @Override
                public void onProgress(String key, double value) {
                    // Per-byte progress of each file is not passed on; only the first file sends a
                    // single 0, to signal the start.
                    if (listener != null && startIndex == 0) {
                        listener.onProgress(key, 0);
                    }
                }

                @Override
                public void onComplete(QiNiuResponse code, List<PostBean.AttachmentsBean> paths) {

                    if (code.isOK()) {
                        mImagePaths.addAll(paths);
                        mImageIndex += 1;
                        // The (int) cast on the next call truncates the base. The step is then
                        // worked out again from it, so the last file always reports exactly 94.
                        // For example, base 62 with one file left gives step 32, and 62 + 32 = 94.
                        double dProgress = baseProgress + progress;
                        if (listener != null) {
                            listener.onProgress(this.mKey, dProgress);
                        }
                        // Calling again from inside the completion callback is what makes the
                        // uploads run one at a time.
                        upload(skipCompress, files, (int) dProgress, mImageIndex, key, qiNiuToken, listener);
                    } else {
                        if (listener != null) {
                            // After a failure, mImagePaths keeps the earlier successes until a new
                            // run starts at index 0.
                            listener.onComplete(code, paths);
                        }
                    }
                }

                @Override
                public boolean onCancel() {
                    // Each file's cancel check goes to the outer listener, so one cancel stops
                    // whichever file is uploading.
                    if (listener != null) {
                        return listener.onCancel();
                    }

                    return false;
                }
            });
        }
    }

}
