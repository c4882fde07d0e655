/*
 * Uploads local files through the storage SDK's UploadManager, either one at a time or as
 * sequential batches. A caller fetches a token with getQiNiuToken, then passes it to upload or
 * uploadBean for one file, or to the list form of upload or uploadBeans for many. The batch
 * methods re-enter themselves from each file's completion callback. The shared mImagePaths and
 * mImageIndex carry the collected results and the position between these steps. Batch progress
 * rises in per-file steps and ends at 0.95.
 */
package com.almefen.view.rebuild.utils.upload;

import android.text.TextUtils;

import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import com.orhanobut.logger.Logger;
import app.http.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QiNiuUploadUtil {
    private QiNiuUploadUtil() {
    }

    /**
     * Holder idiom: the instance is built on the first get() call, and JVM class initialization
     * makes that happen once even across threads.
     */
    private static class Holder {
        private static final QiNiuUploadUtil INSTANCE = new QiNiuUploadUtil();
    }

    public static QiNiuUploadUtil get() {
        return Holder.INSTANCE;
    }

    /**
     * Reply maps gathered across the steps of one batch. They are cleared only when a batch starts
     * at index 0, and handed to the listener as they are when the batch finishes.
     */
    private List<Map> mImagePaths = new ArrayList<>();
    /**
     * One configuration and manager serve every upload: HTTPS, with a connect timeout of 10 and a
     * response timeout of 60.
     */
    private Configuration mConfig = new Configuration.Builder()
            .connectTimeout(10)
            .useHttps(true)
            .responseTimeout(60)
            .build();
    private UploadManager mUploadManager = new UploadManager(mConfig);

    /**
     * Sends the current user's uid and forwards either the parsed bean or the error code and
     * message. With a null resultBack the result is dropped.
     */
    public void getQiNiuToken(final ResultBack<QiNiuBean> resultBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", ZstjApp.getUserManager().getUid());
        HMRetrofitTool.getInstance()
                .get("https://bbs.forum.example/v730/mapi.php?c=forum&m=qiniu_token", QiNiuBean.class, params, false)
                .subscribe(new BaseObserver<QiNiuBean>() {
                    @Override
                    protected void onHandleSuccess(boolean success, int code, String msg, QiNiuBean data) {
                        if (resultBack != null) {
                            if (success) {
                                resultBack.onSuccess(data);
                            } else {
                                resultBack.onFailure(code, msg);
                            }
                        }
                    }
                });
    }

    /**
     * Each call builds its own handler, so onComplete gets at most one map, parsed from the JSON
     * reply, or an empty list when the reply is null. Success comes from info.isOK(), not from the
     * reply.
     */
    public void upload(String filePath, String key, String token, final QiNiuUploadListener listener) {
        mUploadManager.put(filePath, key, token, new UpCompletionHandler() {
                    List<Map> responses = new ArrayList<>();

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (response != null) {
                            responses.add(StringUtil.JsonParseObject(response.toString()));
                        }
                        if (listener != null) {
                            listener.onComplete(info.isOK(), responses);
                        }
                    }
                },
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                if (listener != null) {
                                    listener.onProgress(key, percent);
                                }
                            }
                        }, new UpCancellationSignal() {
                    // The SDK polls this signal during the upload, and with no listener it never
                    // cancels.
                    @Override
                    public boolean isCancelled() {
                        if (listener != null) {
                            return listener.onCancel();
                        }
                        return false;
                    }
                }));
    }


    /**
     * A null bean or an empty path reports failure with an empty result list, so a batch waiting
     * on it stops.
     */
    public void uploadBean(PostDetailModel.AttachmentsBean bean, String key, String token, final QiNiuUploadListener listener) {
        if (bean == null || TextUtils.isEmpty(bean.getBig())) {
            if (listener != null) {
                listener.onComplete(false, new ArrayList<Map>());
            }
            return;
        }

        // Paths starting with "http" count as already uploaded. There is no network call: success
        // is reported at once with one map of name, width and height, so such attachments keep
        // their place in a batch.
        if (bean.getBig().startsWith("http")) {
            List<Map> images = new ArrayList<>();
            Map<String,Object> itemMap = new HashMap<>();
            itemMap.put("name",bean.getName());
            itemMap.put("width",bean.getWidth());
            itemMap.put("height",bean.getHeight());
            images.add(itemMap);
            if (listener != null) {
                listener.onComplete(true, images);
            }
        } else {
            String absolutePath = bean.getBig();
            mUploadManager.put(absolutePath,
                    key,
                    token,
                    new UpCompletionHandler() {
                        List<Map> responses = new ArrayList<>();

                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (response != null) {
                                responses.add(StringUtil.JsonParseObject(response.toString()));
                            }
                            if (listener != null) {
                                listener.onComplete(info.isOK(), responses);
                            }
                        }
                    },
                    new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    if (listener != null) {
                                        listener.onProgress(key, percent);
                                    }
                                }
                            }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            if (listener != null) {
                                return listener.onCancel();
                            }
                            return false;
                        }
                    }));
        }
    }

    /**
     * Position in the running batch. It is set from startIndex at each step and reset to 0 when
     * the batch completes.
     */
    private int mImageIndex;

    /**
     * Uploads the attachments in list order, using the same key and token for each. Start it with
     * startIndex 0; each success re-enters with the next index.
     */
    public void uploadBeans(final List<PostDetailModel.AttachmentsBean> files, final double defProgress, final int startIndex, final String key, final String qiNiuToken, final QiNiuUploadListener listener) {
        Logger.t("upload").json(StringUtil.toJSONString(files));
        // Clearing only at the first step keeps the results of earlier steps while the chain goes
        // on.
        if (startIndex == 0 && mImagePaths.size() > 0) {
            mImagePaths.clear();
        }
        // The per-file step is recomputed at each call from the current progress. For 2 files
        // starting at 0.15, the step is 0.4, so file 1 ends at 0.15 + 0.4 * 1 = 0.55. The next
        // step is (0.95 - 0.55) / 2 = 0.2, so file 2 ends at 0.55 + 0.2 * 2 = 0.95. The last file
        // always lands on 0.95.
        final double progress = (0.95 - defProgress) / files.size();
        mImageIndex = startIndex;
        // End of the batch, also reached at once for an empty list. The return here comes before
        // the step computed from a zero size is used.
        if (startIndex == files.size()) {
            if (listener != null) {
                listener.onComplete(true, mImagePaths);
            }
            mImageIndex = 0;
            return;
        }

        // The inner listener drops per-file progress, so the caller sees only the steps between
        // files.
        uploadBean(files.get(mImageIndex), key, qiNiuToken, new QiNiuUploadListener() {
            @Override
            public void onComplete(boolean successful, List<Map> imagePaths) {
                if (successful) {
                    mImagePaths.addAll(imagePaths);
                    mImageIndex++;
                    double newProgress = defProgress + progress * (startIndex + 1);
                    if (listener != null) {
                        listener.onProgress(key, newProgress);
                    }
                    // For a remote bean, uploadBean completes synchronously, so this next step
                    // runs nested inside the current call.
                    uploadBeans(files, newProgress, mImageIndex, key, qiNiuToken, listener);
                } else {
                    // On failure the chain stops: the listener gets only the failed item's list,
                    // not mImagePaths, and no further files are tried.
                    if (listener != null) {
                        listener.onComplete(false, imagePaths);
                    }
                }
            }

            @Override
            public boolean onCancel() {
                if (listener != null) {
                    return listener.onCancel();
                }
                return false;
            }

            @Override
            public void onProgress(String key, double progress) {
            }
        });
    }


    /**
     * Same chain as uploadBeans, but for plain paths, and every path goes to the network.
     */
    public void upload(final List<String> files, final double defProgress, final int startIndex, final String key, final String qiNiuToken, final QiNiuUploadListener listener) {
        Logger.t("upload").json(StringUtil.toJSONString(files));
        if (startIndex == 0 && mImagePaths.size() > 0) {
            mImagePaths.clear();
        }
        final double progress = (0.95 - defProgress) / files.size();
        mImageIndex = startIndex;
        if (startIndex == files.size()) {
            if (listener != null) {
                listener.onComplete(true, mImagePaths);
            }
            mImageIndex = 0;
            return;
        }

        upload(files.get(mImageIndex), key, qiNiuToken, new QiNiuUploadListener() {
            @Override
            public void onComplete(boolean successful, List<Map> imagePaths) {
                if (successful) {
                    mImagePaths.addAll(imagePaths);
                    mImageIndex++;
                    double newProgress = defProgress + progress * (startIndex + 1);
                    if (listener != null) {
                        listener.onProgress(key, newProgress);
                    }
                    upload(files, newProgress, mImageIndex, key, qiNiuToken, listener);
                } else {
                    if (listener != null) {
                        listener.onComplete(false, imagePaths);
                    }
                }
            }

            @Override
            public boolean onCancel() {
                if (listener != null) {
                    return listener.onCancel();
                }
                return false;
            }

            @Override
            public void onProgress(String key, double progress) {
            }
        });
    }

}
