/*
 * Publishes a forum post in the background. It first uploads either a video plus its cover image,
 * or a set of resized images, to Qiniu storage, then fetches a sign token and creates the post
 * from the returned file descriptors. Progress and the final result travel as Bundles, broadcast
 * locally for the "normal" channel and otherwise through IUploadHelperImpl. One shared instance
 * holds the current params bean: postingVideo must set it before any upload, and the callbacks
 * read it afterwards. onCompleted stores that bean as JSON under "PostVideoParams" when the code
 * is not 1, and stores an empty string when it is.
 */
package com.almefen.view.txrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.service.DataAnalysis;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.SingleTaskThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.upload.QiNiuBean;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadListener;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadUtil;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ZUploadUtil {

    /**
     * Lazily created by get and then shared, so a new postingVideo call replaces the params bean
     * of any publish still in progress.
     */
    private static ZUploadUtil instance;
    /**
     * Only the application context is kept, so the long-lived singleton holds no reference to an
     * Activity.
     */
    private Context mContext;
    /**
     * The post being published. postingVideo sets it, and createPost, doResponse, onCompleted and
     * the progress broadcasts read it from callback threads.
     */
    private PostVideoParamsBean mParamsBean;
    /**
     * Failure codes passed to onCompleted: -1 when the video-path token or video upload fails, -3
     * when the create response cannot be parsed, -4 when an image or cover upload fails, and -505
     * when a token request fails.
     */
    private final int RESULT_CODE_ERROR_1 = -1;
    private final int RESULT_CODE_ERROR_2 = -2;
    private final int RESULT_CODE_ERROR_3 = -3;
    private final int RESULT_CODE_ERROR_4 = -4;
    private final int RESULT_CODE_ERROR_505 = -505;
    /**
     * Default message ("publish failed, tap to resend"), used whenever no server message is
     * available.
     */
    String mErrorMsg = "发布失败，请点击重发";

    private ZUploadUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Requests a sign token, then creates the post using fid, tagName and tagCls from the params
     * map. The token value itself is not passed on. paths is null for posts without files.
     */
    final void createPost(final List<Map> paths, final String videoUrl) {
        PostModel.getSignToken(new ResultBack<String>() {
            @Override
            public void onFailure(int code, String message) {
                // A failed sign-token request reports -505 with the server's message, which may be
                // empty.
                ZUploadUtil.this.onCompleted(RESULT_CODE_ERROR_505, message);
            }

            @Override
            public void onSuccess(String data) {
                // With no params bean there is nothing to post, and no completion is broadcast.
                if (mParamsBean == null) return;

                Map map = mParamsBean.getMap();
                String topicId = (String) map.get("fid");
                String typeId = (String) map.get("tagName");
                String sortId = (String) map.get("tagCls");
                // A missing or "0" fid is sent as an empty topic id.
                if (TextUtils.isEmpty(topicId) || "0".equals(topicId)) topicId = "";

                PostModel.createPost(mParamsBean, topicId, typeId, sortId, "", "", "", false, StringUtil.toJSONString(paths), videoUrl, new ResultBack<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // An empty server message is replaced by the default so the broadcast
                        // always carries text.
                        if (TextUtils.isEmpty(message)) {
                            message = mErrorMsg;
                        }
                        ZUploadUtil.this.onCompleted(code, message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger.t("sendPost").d(data);
                        // On success the raw response is parsed by doResponse, which decides the
                        // final code.
                        doResponse(data);
                    }
                });
            }
        });
    }

    /**
     * Only the first caller's context is used. Contexts passed on later calls are ignored.
     */
    public static synchronized ZUploadUtil get(Context context) {
        if (instance == null) {
            synchronized (ZUploadUtil.class) {
                if (instance == null) {
                    instance = new ZUploadUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uploads a list of local files with one Qiniu token. An empty videoUrl selects the image
     * token with a null key; otherwise the video key and video token are used.
     */
    private void upload(final List<String> mPaths, final String videoUrl) {
        final boolean isVideo = !TextUtils.isEmpty(videoUrl);
        QiNiuUploadUtil.get().getQiNiuToken(new ResultBack<QiNiuBean>() {
            @Override
            public void onFailure(int code, String message) {
                Logger.e(String.format("code:%1s, error:%2s", code, message));
                ZUploadUtil.this.onCompleted(RESULT_CODE_ERROR_505, mErrorMsg);
            }

            @Override
            public void onSuccess(QiNiuBean data) {
                QiNiuUploadUtil.get().upload(mPaths, 0, 0, isVideo ? data.getKey() : null, isVideo ? data.getVideoToken() : data.getImageToken(), new QiNiuUploadListener() {
                    @Override
                    public void onComplete(boolean isSuccess, List<Map> list) {
                        if (isSuccess) {
                            // The descriptors returned by Qiniu become the post's file list,
                            // together with the same videoUrl.
                            createPost(list, videoUrl);
                        } else {
                            ZUploadUtil.this.onCompleted(RESULT_CODE_ERROR_4, mErrorMsg);
                        }
                    }

                    @Override
                    public void onProgress(String key, double percent) {
                        // Progress is broadcast only for image-only posts. For example, percent
                        // 0.37 becomes 37 and "37%".
                        if (TextUtils.isEmpty(videoUrl)) {
                            int percent100 = (int) (percent * 100);
                            onGeneratePercent(percent100, percent100 + "%");
                        }
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Parses the create response into an ApiResult with string-map data. A successful result
     * clears the saved "postcontent" entry and reports code 1. A failed one reports the server's
     * code and message, and an unparseable one reports -3. Analytics then run whatever the
     * outcome.
     */
    protected void doResponse(String data) {
        ApiResult<Map<String, String>> result = (ApiResult<Map<String, String>>) StringUtil.JsonParseObject(data, new TypeReference<ApiResult<Map<String, String>>>() {}.getType());

        String tid = null;
        if (result != null) {
            if (result.isSuccess()) {
                XmlUtil.saveString("postcontent", "");
                onCompleted(1, null);
            } else {
                onCompleted(result.getCode(), TextUtils.isEmpty(result.getCodemsg()) ? mErrorMsg : result.getCodemsg());
            }

            Map<String, String> resultData = result.getData();
            // tid is read even when the result is a failure, so the second analytics event depends
            // only on fid and tid being present.
            if (resultData != null && resultData.containsKey("tid")) {
                tid = resultData.get("tid");
            }
        } else {
            onCompleted(RESULT_CODE_ERROR_3, mErrorMsg);
        }

        // The "onSendPost" event is logged for every response while a params bean is set, with an
        // empty tname.
        if (mParamsBean != null) {
            String fid = mParamsBean.getMap().get("fid");
            Map map = new HashMap();
            map.put("fid", fid);
            map.put("tname", "");
            DataAnalysis.onEvent(mContext, "onSendPost", map);
            if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(tid))
                HYHYDataAnalysis.getInstance().dataAanlysis(tid, 38, fid, "", "", "bbs_fatie");
        }
    }

    /**
     * Final state 2 broadcast. The code is also stored on the bean as its video-from value before
     * the bean is serialized.
     */
    public void onCompleted(int code, String msg) {
        Bundle result = new Bundle();
        result.putInt("state", 2);
        result.putInt("code", code);
        if (!TextUtils.isEmpty(msg)) result.putString("codemsg", msg);

        mParamsBean.setVideoFrom(code);
        // The helper cache is cleared before the bean is saved and broadcast.
        IUploadHelperImpl.clearCache();
        try {
            // Any code other than 1 keeps the bean as JSON; 1 stores an empty string. A
            // serialization failure is only logged, and the broadcast still goes out.
            XmlUtil.saveString("PostVideoParams", code != 1 ? JSON.toJSONString(mParamsBean) : "");
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        sendBroadcast(result, mParamsBean);
        // The uploading flag is reset only here, after the result broadcast.
        ZstjApp.getInstance().setUploading(false);
    }

    /**
     * Progress state 1. Each call marks the app as uploading again, so progress arriving after
     * completion sets the flag back to true.
     */
    public void onGeneratePercent(int pro, String percent) {
        ZstjApp.getInstance().setUploading(true);
        Bundle result = new Bundle();
        result.putInt("state", 1);
        result.putString("percent", percent);
        result.putInt("progress", pro);
        sendBroadcast(result, mParamsBean);
    }

    /**
     * Stores the bean and does the work on SingleTaskThreadPool. A video post runs: token, then
     * video upload, then cover upload, then createPost. An image post resizes its files and
     * uploads them, and a post without files goes straight to createPost.
     */
    public void postingVideo(final PostVideoParamsBean paramsBean) {
        if (paramsBean == null) return;
        mParamsBean = paramsBean;

        SingleTaskThreadPool.get().execute(() -> {
            String path = paramsBean.getMap().get("videoPath");
            String imagePath = paramsBean.getImagePath();

            if (paramsBean.isVideo()) {
                QiNiuUploadUtil.get().getQiNiuToken(new ResultBack<QiNiuBean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ZUploadUtil.this.onCompleted(RESULT_CODE_ERROR_1, mErrorMsg);
                    }

                    @Override
                    public void onSuccess(QiNiuBean data) {

                        // The single video file at the map's "videoPath" is uploaded under the
                        // token's key with the video token.
                        QiNiuUploadUtil.get().upload(path, data.getKey(), data.getVideoToken(), new QiNiuUploadListener() {
                            @Override
                            public void onComplete(boolean isSuccess, List<Map> paths) {
                                if (isSuccess) {
                                    // video is uploaded, now upload its cover image
                                    List<String> list = new ArrayList<>();
                                    list.add(imagePath);
                                    // The cover goes up with the image token from the same token
                                    // response and no key.
                                    QiNiuUploadUtil.get().upload(list, 0.5, 0, null, data.getImageToken(), new QiNiuUploadListener() {
                                        @Override
                                        public void onComplete(boolean isSuccess, List<Map> list) {
                                            Logger.t("sendPost-img").d(StringUtil.toJSONString(list));
                                            if (isSuccess) {
                                                // The post's files are the cover descriptors. The
                                                // video url argument is the first video descriptor
                                                // as JSON, Base64-encoded with Android's default
                                                // flags, which insert line breaks in long output.
                                                createPost(list, Base64.encodeToString(StringUtil.toJSONString(paths.get(0)).getBytes(), Base64.DEFAULT));
                                            } else {
                                                ZUploadUtil.this.onCompleted(RESULT_CODE_ERROR_4, mErrorMsg);
                                            }
                                        }

                                        @Override
                                        public void onProgress(String file, double percent) {
                                            // Cover progress maps straight to 0–100, e.g. 0.75
                                            // becomes 75.
                                            int percent100 = (int) (percent * 100.0);
                                            onGeneratePercent(percent100, percent100 + "%");
                                        }

                                        @Override
                                        public boolean onCancel() {
                                            return false;
                                        }
                                    });
                                } else {
                                    ZUploadUtil.this.onCompleted(RESULT_CODE_ERROR_1, mErrorMsg);
                                }
                            }

                            @Override
                            public void onProgress(String file, double percent) {
                                // the video upload covers the first half of the progress
                                int percent50 = (int) (percent * 100.0) / 2;
                                percent50 = Math.min(percent50, 50);
                                onGeneratePercent(percent50, percent50 + "%");
                            }

                            @Override
                            public boolean onCancel() {
                                return false;
                            }
                        });
                    }
                });
            } else {
                // "files" may arrive as a JSON array string or as a List; any other type is
                // treated as no files.
                Map map = paramsBean.getMap();
                Object files = map.get("files");
                List<String> paths = null;
                if (files instanceof String) {
                    String jsonArr = (String) files;
                    if (!TextUtils.isEmpty(jsonArr)) paths = StringUtil.JsonParseArray(jsonArr, String.class);
                } else if (files instanceof List) {
                    paths = (List<String>) files;
                }

                if (paths != null && paths.size() > 0) {
                    List<String> mPaths = new LinkedList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        String file = paths.get(i);
                        // Each path is swapped for a resized image path for upload. The map keeps
                        // the original paths under "files", so the saved bean refers to the
                        // unresized files.
                        file = ImageYaSuoUtils.getResizePath(file);
                        mPaths.add(file);
                    }

                    if (mPaths.size() > 0) {
                        map.put("files", paths);
                        paramsBean.setMap(map);
                        upload(mPaths, "");
                    }

                } else {
                    // With no files, progress jumps to 95% and the post is created with a null
                    // file list and a null video url.
                    onGeneratePercent(95, "95%");
                    createPost(null, null);
                }
            }
        });

    }

    /**
     * Routes a result Bundle. The "normal" channel uses a local broadcast that carries the bean
     * and the Bundle as extras. Any other channel, or a null bean, is handed to IUploadHelperImpl.
     */
    protected void sendBroadcast(Bundle result, @Nullable PostVideoParamsBean paramsBean) {
        if (paramsBean != null && TextUtils.equals(paramsBean.getPostChannel(), "normal")) {
            Intent intent = new Intent("com.almefen.view.ACTION_BBS_UPLOAD");
            intent.putExtra("paramsBean", paramsBean);
            intent.putExtra("result", result);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        } else {
            IUploadHelperImpl.getInstance().sendBroadcast(result, paramsBean);
        }
    }
}
