/*
 * Runs a post submission in the background: it reads a PostVideoParamsBean from the intent, sends
 * any local video, cover image or picture attachments through QiNiuUploadUtil, then submits the
 * post with PostModel.createPost and reads the server's reply in doResponse. Progress goes out as
 * Bundles with state 1 through onGeneratePercent, and the final result as a Bundle with state 2
 * through onCompleted; both pass through sendBroadcast. The field mParamsBean, set in
 * onHandleIntent, is shared by every later step and by the upload callbacks, and must be set
 * before onGeneratePercent, sendBroadcast or onCompleted run, since they dereference it. Results
 * other than code 1 keep a JSON copy of the params under "PostVideoParams".
 */
package com.almefen.view.txrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.service.UMHelper;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.upload.QiNiuBean;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadListener;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadUtil;
import com.almefen.view.txrecord.interfaces.IUpload;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields below are per-instance state filled by onHandleIntent and read later from the nested
 * upload and network callbacks.
 */
public class UploadService extends IntentService implements IUpload<PostDetailModel> {
    /**
     * Codes used here: -1 when fetching the upload token fails on the video path, -3 when the
     * server reply can't be parsed, -4 when a file upload fails, -505 when fetching the token
     * fails on the attachment path, and 1 for success.
     */
    int RESULT_CODE_ERROR_1 = -1;
    private int RESULT_CODE_ERROR_2 = -2;
    private int RESULT_CODE_ERROR_3 = -3;
    int RESULT_CODE_ERROR_4 = -4;
    private int RESULT_CODE_ERROR_505 = -505;
    private int RESULT_CODE_0 = 0;
    private int RESULT_CODE_1 = 1;
    private int RESULT_CODE_2 = 2;
    /**
     * Replaced in onHandleIntent by the intent's "fid" unless that value is empty or "0".
     */
    private String mFid = "42";
    private PostVideoParamsBean mParamsBean;
    private String tagName;
    private String tagCls;
    /**
     * Fallback message sent with a failure when no server or error text is available.
     */
    String mErrorMsg = "发布失败";

    private long lastCurrentTimeMillis = System.currentTimeMillis();

    /**
     * Empty until setErrCodeMap runs, so getMsg returns null before that.
     */
    private HashMap<String, String> errCodeMap = new HashMap<>();

    /**
     * Each new instance turns off auto refresh and clears the saved "PostVideoParams", so a copy
     * kept by an earlier failed run is dropped once a new upload begins.
     */
    public UploadService() {
        super("UploadService");
        Logger.d("~~~~UploadService init~~~~");
        ZstjApp.getInstance().setCanAutoRefresh(false);
        XmlUtil.saveString("PostVideoParams", "");
    }

    /**
     * Starts the service with the bean and registers the calling activity with IUploadHelperImpl
     * as the target for the result.
     */
    public static void postingVideo(Activity mContext, PostVideoParamsBean bean) {
        IUploadHelperImpl.getInstance().startUploadService(mContext, bean);
        IUploadHelperImpl.getInstance().setResultAty(mContext, bean);
    }

    @Override
    public void onGeneratePercent(int percent, String text) {
        // Marks the app as uploading on every progress report; onCompleted and onDestroy clear the
        // flag. The bundle carries state 1, the text label and the integer progress.
        ZstjApp.getInstance().setUploading(true);
        Bundle bundle = new Bundle();
        bundle.putInt("state", 1);
        bundle.putString("percent", text);
        bundle.putInt("progress", percent);
        sendBroadcast(bundle);

    }

    /**
     * 上传并发帖
     *
     * @param paramsBean intent carrying the PostVideoParamsBean
     */
    @Override
    protected void onHandleIntent(Intent paramsBean) {
        // A null intent or one without "paramsBean" ends the call with no broadcast at all.
        if (paramsBean != null) {
            mParamsBean = (PostVideoParamsBean) paramsBean.getSerializableExtra("paramsBean");
            if (mParamsBean == null) {
                return;
            }
            Map<String, String> maps = mParamsBean.getMap();
            String type = mParamsBean.getVideoUrl();
            String path = maps.get("videoPath");
            String mVideoImgPath = mParamsBean.getImagePath();
            final String message = maps.get("message");
            mParamsBean.getVideoFrom();
            String fid = maps.get("fid");
            final String pid = maps.get("pid");

            tagName = maps.get("tagName");
            tagCls = maps.get("tagCls");



            {
                // A fid of "0" counts as missing, so the default forum id is kept in that case.
                if (!TextUtils.isEmpty(fid) && !"0".equals(fid)) {
                    mFid = fid;
                }
                if (mParamsBean.isVideo()) {
                    // A path starting with "http" means the video is already remote: progress
                    // jumps to 95%, the "files" JSON is parsed into maps, and the post is
                    // submitted as an update with the URL as is.
                    if (path.startsWith("http")) {
                        String files = maps.get("files");
                        onGeneratePercent(95, 95 + "%");
                        List<Map> imgList = StringUtil.JsonParseObject(files, new TypeReference<List<Map>>() {
                        }.getType());
                        createPost(true, imgList, path);
                    } else {
                        // A local video takes three steps: fetch a token, upload the video with
                        // the token's key and video token, then upload the cover image with the
                        // image token.
                        QiNiuUploadUtil.get().getQiNiuToken(new ResultBack<QiNiuBean>() {
                            @Override
                            public void onSuccess(QiNiuBean result) {
                                QiNiuUploadUtil.get().upload(path, result.getKey(), result.getVideoToken(), new QiNiuUploadListener() {

                                    @Override
                                    public void onProgress(String key, double percent) {
                                        // Maps the video's upload fraction onto 0–50 by integer
                                        // halving; for example 0.37 becomes 37 / 2 = 18, and 1.0
                                        // becomes 50, the cap.
                                        int realPercent = Math.min((int) (percent * 100) / 2, 50);
                                        onGeneratePercent(realPercent, realPercent + "%");
                                    }

                                    @Override
                                    public void onComplete(boolean isOk, List<Map> videoResponse) {
                                        if (isOk) {
                                            final List<String> list = new ArrayList<>();
                                            // The cover image goes in a one-element list; its
                                            // progress, reported below, runs 0–100 unscaled, so
                                            // the shown percent restarts from the image's own
                                            // progress after the video half.
                                            list.add(mVideoImgPath);
                                            QiNiuUploadUtil.get().upload(list, 0.5, 0, null, result.getImageToken(),new QiNiuUploadListener() {
                                                @Override
                                                public void onProgress(String key, double percent) {
                                                    int realPercent = (int) (percent * 100);
                                                    onGeneratePercent(realPercent, realPercent + "%");
                                                }

                                                @Override
                                                public void onComplete(boolean isOk, List<Map> imgResponse) {
                                                    Logger.t("sendPost-img").json(StringUtil.toJSONString(imgResponse));
                                                    if (isOk) {
                                                        // The first entry of the video response is turned
                                                        // into JSON and Base64-encoded, and that string is
                                                        // passed as the videoUrl; the post is an update only
                                                        // when "pid" is non-empty.
                                                        String videoUrl = StringUtil.toJSONString(videoResponse.get(0));
                                                        createPost(!TextUtils.isEmpty(pid), imgResponse, Base64.encodeToString(videoUrl.getBytes(), Base64.DEFAULT));
                                                    } else {
                                                        // A failed cover upload ends the run with -4 and the
                                                        // generic message.
                                                        UploadService.this.onCompleted(RESULT_CODE_ERROR_4, mErrorMsg, null);
                                                    }
                                                }

                                                @Override
                                                public boolean onCancel() {
                                                    return false;
                                                }
                                            });
                                        } else {
                                            onFailure(RESULT_CODE_ERROR_4, "上传发生错误，请点击重试");
                                        }
                                    }

                                    @Override
                                    public boolean onCancel() {
                                        return false;
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String error) {
                                // A token failure ignores the given code and error and reports -1
                                // with the generic message.
                                UploadService.this.onCompleted(RESULT_CODE_ERROR_1, mErrorMsg, null);
                            }
                        });
                    }

                } else {
                    // Without a video, attachments come from the "files" JSON as AttachmentsBean
                    // objects.
                    Map<String, String> dict = mParamsBean.getMap();
                    String files = dict.get("files");
                    List<PostDetailModel.AttachmentsBean> list = !TextUtils.isEmpty(files) ? StringUtil.JsonParseArray(files, PostDetailModel.AttachmentsBean.class) : null;
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            PostDetailModel.AttachmentsBean bean = list.get(i);
                            // A null or non-http "big" path counts as a local file and is replaced
                            // with the resized path from ImageYaSuoUtils; remote URLs are left as
                            // they are.
                            if (bean.getBig() == null || !bean.getBig().startsWith("http")) {
                                bean.setBig(ImageYaSuoUtils.getResizePath(bean.getBig()));
                            }

                        }

                        if (list.size() > 0) {
                            // Writes the updated attachment list back into the params map, so the
                            // copy saved by onCompleted on failure holds the resized paths.
                            dict.put("files", StringUtil.toJSONString(list));
                            mParamsBean.setMap(dict);
                            upload(!TextUtils.isEmpty(pid), list,"");
                        }
                    } else {
                        // No attachments: nothing to upload, so progress jumps to 95% and the post
                        // is submitted with no files or video.
                        onGeneratePercent(95, 95 + "%");
                        createPost(!TextUtils.isEmpty(pid), null, null);
                    }
                }

            }
        }
    }

    private void upload(final boolean isUpdate, final List<PostDetailModel.AttachmentsBean> files, final String videoUrl) {
        // videoEmpty is true when a videoUrl is given; then the token's key and video token are
        // used, otherwise no key and the image token. The only call in this class passes "", which
        // takes the image-token branch.
        final boolean videoEmpty = !TextUtils.isEmpty(videoUrl);
        QiNiuUploadUtil.get().getQiNiuToken(new ResultBack<QiNiuBean>() {
            @Override
            public void onSuccess(final QiNiuBean result) {
                QiNiuUploadUtil.get().uploadBeans(files, 0, 0,  videoEmpty ? result.getKey() : null, videoEmpty ? result.getVideoToken() : result.getImageToken(), new QiNiuUploadListener() {
                    @Override
                    public void onProgress(String key, double percent) {
                        // Progress is reported only when no videoUrl was given, as 0–100; for
                        // example 0.42 becomes 42%.
                        if(TextUtils.isEmpty(videoUrl)) {
                            int realPercent = (int) (100 * percent);
                            onGeneratePercent(realPercent, realPercent + "%");
                        }
                    }

                    @Override
                    public void onComplete(boolean isOk, List<Map> imgResponse) {
                        if(isOk){
                            // On success the storage response list, not the original attachments,
                            // becomes the post's files JSON.
                            createPost(isUpdate, imgResponse, videoUrl);
                        }else{
                            UploadService.this.onCompleted(RESULT_CODE_ERROR_4, mErrorMsg, null);
                        }
                    }

                    @Override
                    public boolean onCancel() {
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(int code, String error) {
                // Token errors are logged with their code, but the result sent out is always -505
                // with the generic message.
                Logger.e(String.format("code:%1s, error:%2s", code, error));
                UploadService.this.onCompleted(RESULT_CODE_ERROR_505, mErrorMsg, null);
            }
        });
    }


    /**
     * 发布提交
     *
     * @param isUpdate
     * @param dict     img Response
     */
    @SuppressWarnings("unchecked")
    final void createPost(final boolean isUpdate, List<Map> dict, String videoUrl) {
        // Sends the params, forum id, tag name and class, three empty strings, the update flag,
        // the files serialized as JSON and the videoUrl; success hands the raw reply to
        // doResponse, and failure reports the server's code with its error text or the generic
        // message.
        PostModel.createPost(mParamsBean, //map
                mFid, //fid
                tagName,//这是tagName
                tagCls,//这是tagclass
                "",
                "",
                "",
                isUpdate, //pid
                StringUtil.toJSONString(dict),//files json
                videoUrl,
                new ResultBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.t("sendPost").json(result);
                        doResponse(isUpdate, result);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        String strErr = TextUtils.isEmpty(error) ? mErrorMsg : error;
                        UploadService.this.onCompleted(code, strErr, null);

                    }
                });
    }

    /**
     * 处理发布结果的回调
     *
     * @param json json format
     */
    protected void doResponse(boolean isUpdate, String json) {
        // Parses the reply as ApiResult<PostDetailModel>; the tid is read before checking success
        // so the analytics step below can use it.
        Type type = new TypeReference<ApiResult<PostDetailModel>>() {
        }.getType();
        ApiResult<PostDetailModel> result = StringUtil.JsonParseObject(json, type);
        String tid = null;
        if (result != null) {
            PostDetailModel data = result.getData();
            if (data != null) {
                tid = data.getTid();
            }
            // On success the saved "postcontent" draft is cleared and code 1 is reported; the post
            // data is attached only for updates. Otherwise the server's code and codemsg, or the
            // generic message, are sent.
            if (result.isSuccess()) {
                XmlUtil.saveString("postcontent", "");
                //发送成功广播
                onCompleted(RESULT_CODE_1, null, isUpdate ? data : null);
            } else {
                String resultMsg = result.getCodemsg();
                resultMsg = TextUtils.isEmpty(resultMsg) ? mErrorMsg : resultMsg;
                onCompleted(result.getCode(), resultMsg, null);
            }

        } else {
            // A reply that can't be parsed ends with -3.
            onCompleted(RESULT_CODE_ERROR_3, mErrorMsg, null);
        }
        //发送数据统计
        if (mParamsBean != null) {
            Map<String, String> map = mParamsBean.getMap();
            String fid = map.get("fid");
            HashMap<String, String> hasmap = new HashMap<>();
            hasmap.put("fid", fid);
            hasmap.put("tname", "");
            UMHelper.onEvent(this, "onSendPost", hasmap);
            if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(tid)) {
                HYHYDataAnalysis.getInstance().dataAanlysis(tid, 38, fid, "", "", "bbs_fatie");
            }
        }
    }


    /**
     * Submits the post, then sends simulated progress 0 through 98 at 10 ms steps, about one
     * second in all, stopping short of 99.
     */
    protected void progressSimulator(boolean isUpdate) {
        createPost(isUpdate, null, null);
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i < 99) {
                onGeneratePercent(i, i + "%");
            }
        }
    }

    /**
     * then call sendBroadcast
     *
     * @param bundle bundle
     */
    protected void sendBroadcast(Bundle bundle) {
        // Posts with channel "normal" go out as a local ACTION_BBS_UPLOAD broadcast carrying the
        // params and the result bundle; any other channel is handed to IUploadHelperImpl.
        if (TextUtils.equals(mParamsBean.getPostChannel(), "normal")) {
            Intent intent = new Intent("com.almefen.view.ACTION_BBS_UPLOAD");
            if (mParamsBean != null) {
                intent.putExtra("paramsBean", mParamsBean);
            }
            intent.putExtra("result", bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            IUploadHelperImpl.getInstance().sendBroadcast(bundle, mParamsBean);
        }
    }

    /**
     * Trims the code before lookup, and a null or empty code maps to the "" key; for example " 706
     * " finds the "706" entry.
     */
    public String getMsg(String code) {
        return errCodeMap.get(TextUtils.isEmpty(code) ? "" : code.trim());
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 on, a low-importance channel is created and the service runs in the
        // foreground with id 1; this is skipped when the notification manager is null, and older
        // versions never go to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O 处理 (Android 8.0)
            String channelId = "com.almefen.view";
            NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(getApplicationContext(), channelId).build();
                startForeground(1, notification);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification and clears the uploading flag when the service ends.
        stopForeground(true);
        ZstjApp.getInstance().setUploading(false);
        super.onDestroy();
    }

    /**
     * Fills the table only once; later calls return at once because the map is no longer empty.
     */
    public void setErrCodeMap() {
        if (errCodeMap.size() > 0) {
            return;
        }
        errCodeMap.put("", "发帖失败，请重新尝试发送");
        errCodeMap.put("-101", "抱歉，您尚未输入标题或内容");
        errCodeMap.put("-102", "抱歉，您的标题超过 25 个字");
        errCodeMap.put("-103", "抱歉，您的动态超过 5000 个字符的限制");
        errCodeMap.put("-104", "抱歉，您的动态小于 10 个字符的限制");
        errCodeMap.put("-105", "非法操作,缺少用户");
        errCodeMap.put("-106", "非法操作,缺少分类");
        errCodeMap.put("601", "用户不存在");
        errCodeMap.put("706", "抱歉，您的内容包含敏感词汇");
        errCodeMap.put("7066", "今日您已发过匿名帖");
        errCodeMap.put("911", "您已经被禁言，没有权限进行操作");
        errCodeMap.put("912", "网络异常,数据加载异常");
        errCodeMap.put("-504", "网络超时，请确保网络连接通畅");
        errCodeMap.put("-505", "网络异常，请检查网络连接");

    }

    @Override
    public void onCompleted(int resultCode, String msg, PostDetailModel resultData) {
        // State 2 marks the end of a run; "codemsg" is added only when the message is non-empty,
        // and "resultData" may be null.
        Bundle bundle = new Bundle();
        bundle.putInt("state", 2);
        bundle.putInt("code", resultCode);
        if (!TextUtils.isEmpty(msg)) {
            bundle.putString("codemsg", msg);
        }
        bundle.putSerializable("resultData", resultData);
        // Stores the result code on the params bean, so both the saved copy and the broadcast
        // carry it.
        mParamsBean.setVideoFrom(resultCode);
        IUploadHelperImpl.clearCache();
        try {
            //没有发送成功的话保存到临时处，等待重发
            XmlUtil.saveString("PostVideoParams", resultCode != 1 ? JSON.toJSONString(mParamsBean) : "");
        } catch (Exception e) {
            // A failure to serialize or save is only logged; the result broadcast is still sent
            // and the uploading flag still cleared.
            Logger.e(e.getMessage());
        }
        sendBroadcast(bundle);
        ZstjApp.getInstance().setUploading(false);
    }

    private boolean testResult() {
        return false;
    }


}
