/*
 * Wraps the forum's post-related network calls as static methods: posting checks and config, post
 * detail and comments, report, reward, delete, vote, create or edit, image upload, praise,
 * favorite, follow, sign tokens, in-post ads and the task-post list. Requests go out through one
 * of three paths: HMRetrofitTool Rx observables, OkHttpUtil async callbacks, or QiNiuUploadUtil
 * after a token fetch. Each method builds a String map of query parameters, often starting from
 * DataUtil.commonParams and adding uid, username and salf read from UserManager. Each reports back
 * through a ResultBack with onSuccess or onFailure, using small negative local codes when the
 * transport or parsing fails. createPost assembles parameters and hands them to create, which adds
 * the digest and routing keys before posting.
 */
package com.almefen.view.rebuild.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import app.http.ApiResult;
import app.http.BaseObserver;
import app.http.NetTransformer;
import app.netcheck.NetworkUtils;
import com.almerex.util.Cf;
import com.almerex.util.ContentDecoder;
import com.google.gson.Gson;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.BaseModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.model.beans.PostConfigBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.upload.QiNiuBean;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadListener;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Holds no instance state; with the private constructor below, callers can only use the static
 * methods and the nested beans.
 */
public class PostModel extends BaseModel implements Serializable {
    private PostModel() {
    }


    /**
     * 发贴验证
     */
    public static void authentication(RxAppCompatActivity activity, String fid, String message, final ResultBack<Boolean> back) {
        // Rejects the call before any request is built when no uid is stored, so back gets -4444
        // without touching the network.
        if (TextUtils.isEmpty(UserManager.sharedUserManager(ZstjApp.getInstance()).getUid())) {
            back.onFailure(-4444, "未找到用户信息");
            return;
        }
        // The map is fresh, not commonParams, so only these five keys are sent along with the
        // URL's own c and m query values.
        Map<String, String> params = new HashMap<>();
        params.put("uid", ZstjApp.getUserManager().getUid());
        params.put("username", ZstjApp.getUserManager().getUserName());
        params.put("fid", fid);
        params.put("salf", ZstjApp.getUserManager().getSalf());
        // If encoding throws, only the stack trace is printed and the message key is left out; the
        // verify request is still sent without it.
        try {
            params.put("message", ContentDecoder.encode(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response body is read as a plain String and never inspected; only the success flag
        // from BaseObserver decides the outcome.
        HMRetrofitTool.getInstance().get(activity, "https://forum.example/v730/mapi.php?c=forum&m=threadverify", String.class, params, false).subscribe(new BaseObserver<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both callbacks check back for null, so a null back just drops the result, while
                // the early -4444 path above calls it directly.
                if (back != null) {
                    back.onFailure(-1, e.getMessage());
                }
            }

            @Override
            protected void onHandleSuccess(boolean isSuccessCode, int code, String msg, String data) {
                if (back != null) {
                    // A server-side non-success code is passed on unchanged with the server
                    // message, while success always reports true.
                    if (isSuccessCode)
                        back.onSuccess(true);
                    else
                        back.onFailure(code, msg);
                }
            }
        });
    }

    public static void getPostConfig(RxAppCompatActivity activity, final ResultBack<PostConfigBean> back) {
        // Sends no parameters of its own; a transport failure becomes -1 with the throwable
        // message, and a server failure keeps the server's code and message.
        HMRetrofitTool.getInstance().get(activity, "https://forum.example/v730/mapi.php?c=forum&m=post_config", PostConfigBean.class, null, true).subscribe(new BaseObserver<PostConfigBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (back != null) {
                    back.onFailure(-1, e.getMessage());
                }
            }

            @Override
            protected void onHandleSuccess(boolean isSuccessCode, int code, String msg, PostConfigBean bean) {
                if (back != null) {
                    if (isSuccessCode)
                        back.onSuccess(bean);
                    else
                        back.onFailure(code, msg);
                }
            }
        });
    }


    /**
     * Shape that getAssignmentList asks HMRetrofitTool to parse the task-post response into: a
     * list of posts, one image descriptor and reply counters.
     */
    public static class AssignmentsBean implements Serializable {
        private List<PostDetailModel> data;
        private ImageBean image;
        private RepliesBean replies;

        public List<PostDetailModel> getData() {
            return data;
        }

        public ImageBean getImage() {
            return image;
        }

        public RepliesBean getReplies() {
            return replies;
        }

        public void setData(List<PostDetailModel> data) {
            this.data = data;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public void setReplies(RepliesBean replies) {
            this.replies = replies;
        }

        /**
         * Image descriptor with pixel width and height and its url; the int fields stay 0 when the
         * response leaves them out.
         */
        public static class ImageBean implements Serializable {
            private int height;
            private String url;
            private int width;

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }

        /**
         * Two reply counters, total and effective, both 0 until set.
         */
        public static class RepliesBean implements Serializable {
            private int allNums;
            private int effectiveNums;

            public int getAllNums() {
                return allNums;
            }

            public int getEffectiveNums() {
                return effectiveNums;
            }

            public void setAllNums(int allNums) {
                this.allNums = allNums;
            }

            public void setEffectiveNums(int effectiveNums) {
                this.effectiveNums = effectiveNums;
            }
        }
    }

    /**
     * One page of posts plus a paging string and a red-dot count.
     */
    public static class ListBean implements Serializable {
        private List<PostDetailModel> list;
        /**
         * The wire key is pagedata; the annotation keeps fastjson mapping it here even though the
         * Java field is pageData.
         */
        @JSONField(name = "pagedata")
        private String pageData;
        private int redDot;

        public List<PostDetailModel> getList() {
            return list;
        }

        public String getPageData() {
            return pageData;
        }

        public int getRedDot() {
            return redDot;
        }

        public void setList(List<PostDetailModel> list) {
            this.list = list;
        }

        public void setPageData(String pageData) {
            this.pageData = pageData;
        }

        public void setRedDot(int redDot) {
            this.redDot = redDot;
        }
    }


    /**
     * 贴子详情
     *
     * @param tid
     * @param uid
     * @param back
     */
    public static void getDetail(String tid, String uid, final ResultBack<PostDetailModel> back) {
        // Sets only m and the ids; every other request key comes from commonParams.
        Map<String, String> params = DataUtil.commonParams();
        params.put("m", "thread");
        params.put("tid", tid);
        params.put("uid", uid);
        OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php", params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.d(e.getMessage());
                // Transport errors only log the message and report -1 with a null message, so
                // callers cannot show a server text here.
                back.onFailure(-1, null);
            }

            @Override
            public void onSuccess(Request request, String result) {
                // An empty body is routed through onError, so it ends up as the same -1 failure as
                // a network error.
                if (TextUtils.isEmpty(result)) {
                    onError(request, new IOException("数据请求失败"));
                    return;
                }
                // A body that parseModel cannot turn into an ApiResult is also sent through
                // onError, giving -1 again.
                ApiResult<PostDetailModel> apiResult = BaseModel.parseModel(result, PostDetailModel.class);
                if (apiResult == null) {
                    onError(request, new IOException("数据解析失败"));
                    return;
                }
                // The code inside a parsed result decides between the model and the server's code
                // and message.
                if (apiResult.isSuccess()) {
                    back.onSuccess(apiResult.getData());
                } else {
                    back.onFailure(apiResult.getCode(), apiResult.getMsg());

                }
            }
        });

    }

    /**
     * 贴子举报
     *
     * @param tid
     * @param uid
     * @param userName
     * @param back
     */
    public static void report(String tid, String uid, String userName, final ResultBack<Integer> back) {
        Map<String, String> params = DataUtil.commonParams();
        params.put("c", "forum");
        params.put("m", "report");
        // The tid argument is sent under the pid key; no tid key is set.
        params.put("pid", tid);
        params.put("uid", uid);
        params.put("username", userName);
        OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php", params, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onError(Request request, IOException e) {
                Logger.e("net error:" + e.getMessage());
                back.onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String resultMsg) {
                // Any parsed result counts as success here: onSuccess receives the raw server code
                // even when that code signals failure, so the caller must check the Integer.
                if (!TextUtils.isEmpty(resultMsg)) {
                    ApiResult apiResult = BaseModel.parseModel(resultMsg, Object.class);
                    if (apiResult != null) {
                        back.onSuccess(apiResult.getCode());
                    } else {
                        // new IOException() carries a null message, so empty or unparseable bodies
                        // reach back as -1 with null.
                        onError(request, new IOException());
                    }
                } else {
                    onError(request, new IOException());
                }
            }
        });
    }

    /**
     * 打赏贴子
     */
    public static void reward(Activity activity, String tid, int money, final ResultBack<Integer> back) {
        // Validates the amount locally against the cached gold balance before any request; the
        // rejections below show a toast and never call back.
        UserManager manager = UserManager.sharedUserManager(ZstjApp.getInstance());
        String gold = manager.getGold();
        // A missing balance is treated as zero funds and the method returns without sending
        // anything.
        if (gold == null || "".equals(gold)) {
            Toast.makeText(activity, "津币数不足", Toast.LENGTH_SHORT).show();
            return;
        }
        // The balance check runs first, then the positivity check. With gold "50": money 80 shows
        // the over-balance toast, money 0 or -5 shows the positive-amount toast, money 20 sends
        // the request. parseInt is not guarded, so a non-numeric balance throws out of this
        // method.
        if (money > Integer.parseInt(gold)) {
            Toast.makeText(activity, "打赏的金额大于您的津币总额", Toast.LENGTH_SHORT).show();
        } else if (money <= 0) {
            Toast.makeText(activity, "请输入大于0的金额", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("c", "credit");
            params.put("m", "changeext2byuid");
            params.put("uid", manager.getUid());
            params.put("salf", manager.getSalf());
            // The amount goes out as its decimal string, for example 20 becomes "20".
            params.put("money", "" + money);
            params.put("tid", tid);
            OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php", params, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onError(Request request, IOException e) {
                    back.onFailure(-1, e.getMessage());
                }

                @Override
                public void onSuccess(Request request, String result) {
                    if (TextUtils.isEmpty(result)) {
                        onError(request, new IOException("获取数据失败"));
                        return;
                    }
                    ApiResult apiResult = null;
                    try {
                        // Parse exceptions are swallowed and leave apiResult null, which becomes a
                        // -1 failure below.
                        apiResult = StringUtil.JsonParseObject(result, ApiResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (apiResult == null) {
                        onError(request, new IOException("数据解析失败"));
                    } else {
                        // As in report, the server code is returned whether or not it is a success
                        // code.
                        back.onSuccess(apiResult.getCode());
                    }
                }
            });
        }
    }

    /**
     * 删除贴子或回复
     */
    public static void delete(boolean isReply, String tid, String pid, String replyId, String uid, String userName, String salf, final ResultBack<ApiResult> back) {
        Map<String, String> params = DataUtil.commonParams();
        params.put("c", "forum");
        // isReply picks the reply-delete method and adds rid; otherwise the whole-post method is
        // used without rid. pid and tid are sent in both cases.
        if (isReply) {
            params.put("m", "dpostreply");
            params.put("rid", replyId);
        } else {
            params.put("m", "dpost");
        }
        params.put("pid", pid);
        params.put("tid", tid);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("salf", salf);
        OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php", params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.e(e.getMessage());
                // Transport failures use -2 here, keeping them apart from the -1 used below when
                // the body cannot be parsed.
                if (back != null)
                    back.onFailure(-2, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                // Gson parses into a raw ApiResult; Gson returns null for a null body and its
                // syntax exceptions are caught, so both end as -1 with the default failure text.
                ApiResult<String> apiResult = null;
                try {
                    Gson gson = new Gson();
                    apiResult = gson.fromJson(result, ApiResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (apiResult != null) {
                    // The whole ApiResult is handed over, so the caller reads the server code and
                    // message itself.
                    back.onSuccess(apiResult);
                } else {
                    back.onFailure(-1, "操作失败");
                }
            }
        });
    }

    public static void vote(String uid, String salf, String tid, String voteTid, final ResultBack<ApiResult> back) {
        Map<String, String> params = DataUtil.commonParams();
        params.put("c", "forum");
        params.put("m", "plvotes");
        params.put("tid", tid);
        params.put("uid", uid);
        params.put("salf", salf);
        params.put("votetid", voteTid);
        // Unlike most calls here, this one is sent as a POST.
        OkHttpUtil.getInstance().asyncPost("https://forum.example/v730/mapi.php", params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.e(e.getMessage());
                back.onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                // An empty body fails with -1 before any parsing is tried.
                if (TextUtils.isEmpty(result)) {
                    back.onFailure(-1, "网络异常，请求数据出错");
                    return;
                }
                // Here -2 marks a parse failure, the reverse of delete, where -2 means a transport
                // error.
                ApiResult apiResult = BaseModel.parseModel(result, new TypeReference<ApiResult>() {
                }.getType());
                if (apiResult != null) {
                    back.onSuccess(apiResult);
                } else {
                    back.onFailure(-2, "数据解析失败");
                }

            }
        });

    }

    /**
     * 发布贴子
     */
    public static void createPost(PostVideoParamsBean bean, String fid, String tags, String tagcls, String type, String special, String tid, boolean isEdit, String beanImgJson, String videoId, ResultBack<String> back) {
        // Builds the full post parameter set from the bean and the arguments, logs it without
        // salf, and passes it to create.
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramMap = bean.getMap();
        String message = "";
        // All bean entries are copied, then a non-null atIds value is moved to the atuids key.
        // Example: {atIds:"12,34", message:"hi"} leaves atuids "12,34" and message "hi", and no
        // atIds key.
        if (paramMap != null) {
            params.putAll(bean.getMap());
            if (paramMap.containsKey("atIds") && paramMap.get("atIds") != null) {
                params.put("atuids", paramMap.get("atIds"));
                params.remove("atIds");
            }
            // The message is kept only to decide below whether a default text is needed.
            message = paramMap.get("message");
        }
        // thread_things is added only for join posts and is otherwise absent.
        if (bean.isJoin()) {
            params.put("thread_things", "1");
        }
        params.put("uid", ZstjApp.getUserManager().getUid());
        params.put("username", ZstjApp.getUserManager().getUserName());
        params.put("fid", fid);
        // tags is always present and becomes an empty string when missing, while tagcls below is
        // sent only when it is non-empty.
        if (tags == null || "".equals(tags)) {
            params.put("tags", "");
        } else {
            params.put("tags", tags);
        }
        if (tagcls != null && !"".equals(tagcls)) {
            params.put("tagcls", tagcls);
        }
        // special and tid are attached only when type is exactly "1", whatever isEdit says.
        if ("1".equals(type)) {
            params.put("special", special);
            params.put("tid", tid);
        }
        params.put("salf", ZstjApp.getUserManager().getSalf());
        try {
            // pictures is skipped when the JSON string is empty or the literal null in any letter
            // case, such as "NULL". The isEmpty check comes first, so toLowerCase never runs on
            // null.
            if (!TextUtils.isEmpty(beanImgJson) && !TextUtils.equals("null", beanImgJson.toLowerCase())) {
                params.put("pictures", beanImgJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a video id the request carries video, and an empty message is replaced by the video
        // default text. Without one, an empty message gets the picture default text instead. A
        // non-empty message is never overwritten.
        if (!TextUtils.isEmpty(videoId)) {
            params.put("video", videoId);
            if (TextUtils.isEmpty(message)) {
                try {
                    params.put("message", "分享视频");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (TextUtils.isEmpty(message)) {
                try {
                    params.put("message", "分享图片");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // salf 不写入日志
        Map<String, String> logParams = new HashMap<>(params);
        // The removal happens on a copy, so the params sent by create still carry salf.
        logParams.remove("salf");
        Logger.t("create").d(StringUtil.toJSONString(logParams));
        create(params, isEdit, back);
    }

    /**
     * 发布或更新贴子
     */
    public static void create(Map<String, String> paramMap, boolean isEdit, ResultBack<String> back) {
        // Uses whatever digest returns for the map as the request set, then adds the routing keys
        // on top.
        Map<String, String> params = digest(paramMap);
        // Editing sends c=forum with the update method; a new post sends a=new and m=post and sets
        // no c key here.
        if (isEdit) {
            params.put("c", "forum");
            params.put("m", "fupdate_thread");
        } else {
            params.put("a", "new");
            params.put("m", "post");
        }
        // The request runs on the io scheduler and the observer runs on the Android main thread,
        // so back is called on the UI thread.
        HMRetrofitTool.getInstance().<String>_post("https://forum.example/v730/mapi.php", String.class, params, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        back.onFailure(-1, e.getMessage());
                    }

                    @Override
                    protected void next(String result) {
                        // Any non-empty body counts as success and is passed on as the raw string
                        // for the caller to parse; an empty one fails with -1.
                        if (TextUtils.isEmpty(result)) {
                            back.onFailure(-1, "No response.");
                            return;
                        }
                        back.onSuccess(result);
                    }

                });
    }

    /**
     * Minimal Observer adapter: onNext forwards to next, and onError logs by default. It keeps no
     * Disposable, so nothing in this class cancels a stream.
     */
    abstract static class ObjectObserver<T> implements Observer<T> {

        @Override
        public void onSubscribe(Disposable d) {
        }


        @Override
        public void onNext(T next) {
            next(next);
        }

        abstract void next(T next);

        @Override
        public void onError(Throwable e) {
            // Subclasses that override onError must call super to keep this log. create does so
            // and thumbsUp does not.
            Logger.e(e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Two steps: fetch a token, then start the upload. back sees the token bean as soon as it
     * arrives, before any file is sent. Upload progress and results go only to listener.
     */
    public static void upload(List<String> imagePaths, ResultBack<QiNiuBean> back, QiNiuUploadListener listener) {
        QiNiuUploadUtil.get().getQiNiuToken(new ResultBack<QiNiuBean>() {
            @Override
            public void onFailure(int code, String message) {
                // When the token fetch fails, nothing is uploaded and the listener is never used.
                if (back != null)
                    back.onFailure(code, message);
            }

            @Override
            public void onSuccess(QiNiuBean qiNiuBean) {
                if (back != null)
                    back.onSuccess(qiNiuBean);
                // The upload uses the image token from the fetched bean, whether back is null or
                // not.
                QiNiuUploadUtil.get().upload(imagePaths, 0.0, 0, null, qiNiuBean.getImageToken(), listener);
            }
        });
    }


    /**
     * Same token-then-upload sequence as upload, but for attachment beans instead of file paths.
     */
    public static void uploadBeans(List<PostDetailModel.AttachmentsBean> attachmentsBeans, ResultBack<QiNiuBean> back, QiNiuUploadListener listener) {
        QiNiuUploadUtil.get().getQiNiuToken(new ResultBack<QiNiuBean>() {
            @Override
            public void onFailure(int code, String message) {
                if (back != null)
                    back.onFailure(code, message);
            }

            @Override
            public void onSuccess(QiNiuBean qiNiuBean) {
                if (back != null)
                    back.onSuccess(qiNiuBean);
                QiNiuUploadUtil.get().uploadBeans(attachmentsBeans, 0.0, 0, null, qiNiuBean.getImageToken(), listener);
            }
        });
    }


    /**
     * 贴子点赞
     *
     * @param isLZ   是否楼主
     * @param tid
     * @param aid
     * @param pid
     * @param callBack
     */
    public static void thumbsUp(RxAppCompatActivity context, final boolean isLZ, final boolean isPraise,
                                final String tid, final String aid, final String pid, final ResultBack<Object> callBack) {
        // The activity serves both as the Context for UserManager and as the lifecycle source for
        // the network check.
        UserManager manager = UserManager.sharedUserManager(context);
        Map<String, String> map = DataUtil.commonParams();
        map.put("c", "forum");
        map.put("uid", manager.getUid());
        map.put("tid", tid);
        map.put("username", manager.getUserName());
        map.put("salf", manager.getSalf());
        // isPraise selects the qxpraise method with no authorid. Otherwise authorid is sent, and
        // isLZ picks praise or ppraise, with pid added only for ppraise. Example: isPraise false,
        // isLZ false, pid null gives m=ppraise and pid "".
        if (isPraise) {
            map.put("m", "qxpraise");
        } else {
            map.put("authorid", aid);
            if (isLZ) {
                map.put("m", "praise");
            } else {
                map.put("m", "ppraise");
                map.put("pid", TextUtils.isEmpty(pid) ? "" : pid);
            }
        }
        // Goes through the Retrofit DataService at the site root rather than the mapi.php URL,
        // composed with NetTransformer's network check bound to the activity lifecycle.
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").praise(map)
                .compose(NetTransformer.networkCheck(context, context.bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailure(-1, e.getMessage());
                    }

                    @Override
                    protected void next(Map<String, Object> map) {
                        // The raw response map is rebuilt into an ApiResult by hand from its code
                        // and codemsg keys.
                        String defaultMsg = "操作失败";
                        Logger.d(JSON.toJSONString(map));
                        ApiResult<String> result = new ApiResult<>();
                        try {
                            if (map.containsKey("code"))
                                result.setCode((Integer) map.get("code"));
                            if (map.containsKey("codemsg"))
                                result.setMsg((String) map.get("codemsg"));
                            // Code 903 is accepted as a success alongside the normal success
                            // codes, and onSuccess receives the rebuilt ApiResult, not the map.
                            if (result.isSuccess() || result.getCode() == 903) {
                                callBack.onSuccess(result);
                            } else {
                                // An empty server message is replaced by the default failure text.
                                callBack.onFailure(result.getCode(), TextUtils.isEmpty(result.getMsg()) ? defaultMsg : result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailure(-1, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : defaultMsg);
                        }
                    }
                });
    }

    /**
     * 获取加签token
     */
    public static void getSignToken(RxAppCompatActivity context, ResultBack<String> callBack) {
        // Rx version of the rand-token request; it uses NetworkUtils.networkCheck rather than
        // NetTransformer.
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").getRandToken("forum", "threadrand",
                UserManager.sharedUserManager(context).getUid())
                .compose(NetworkUtils.networkCheck(context, context.bindToLifecycle()))
                .subscribe(new BaseObserver<Map<String, String>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A socket timeout maps to -504 and every other error to -505, each with a
                        // fixed text.
                        if (e instanceof SocketTimeoutException) {
                            callBack.onFailure(-504, "网络超时，请确保网络连接通畅");
                        } else {
                            callBack.onFailure(-505, "网络异常，请检查网络连接");
                        }
                    }

                    @Override
                    protected void onHandleSuccess(boolean isSuccessCode, int code, String msg, Map<String, String> map) {
                        // All three conditions must hold: a success code, a non-null map and a
                        // rand_token key. Otherwise the server's code and message are passed on.
                        if (isSuccessCode && map != null && map.containsKey("rand_token")) {
                            String randToken = map.get("rand_token");
                            try {
                                // The token is the decoded rand_token, then the "@|@" separator,
                                // then Cf.getInstance().ciefv(). For example, "abc" and "xyz" give
                                // "abc@|@xyz".
                                String token = new StringBuilder(ContentDecoder.decode(randToken)).append("@|@")
                                        .append(Cf.getInstance().ciefv()).toString();
                                callBack.onSuccess(token);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A decode failure reuses the response's code and message, which
                                // at this point are the success values.
                                callBack.onFailure(code, msg);
                            }
                        } else {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * 更新收藏贴
     *
     * @param tid
     * @param callBack
     */
    public static void favorite(final Activity context, boolean isFavorite, final String userId, final String tid, final ResultBack<Boolean> callBack) {
        // Uses a bare map rather than commonParams and sends no salf.
        Map<String, String> map = new HashMap<>();
        map.put("c", "home");
        map.put("m", "favorite");
        // Removing a favorite sends op=delete with the post id under tid; adding sends it under
        // id.
        if (isFavorite) {
            map.put("op", "delete");
            map.put("tid", tid);
        } else {
            map.put("id", tid);
        }
        map.put("uid", userId);
        OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                callBack.onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                ApiResult<Map<String, String>> apiResult = BaseModel.parseModel(result, new TypeReference<ApiResult<Map<String, String>>>() {
                }.getType());
                // A null result or a non-success code both become a -1 failure with the
                // request-failed text.
                if (apiResult == null || !apiResult.isSuccess()) {
                    onError(request, new IOException("数据请求失败"));
                    return;
                }
                // back is told of success before the local database is updated.
                callBack.onSuccess(true);
                if (isFavorite) {
                    // The local record is keyed as userId_tid, for example "7_1001". Removal
                    // deletes it; adding stores the favid from the response data, and nothing is
                    // stored locally when favid is absent.
                    DBService.getSharedDBService(context).deleteIsSaveFavorite(userId + "_" + tid, tid);
                } else {
                    if (apiResult.getData() != null && apiResult.getData().containsKey("favid")) {
                        DBService.getSharedDBService(context).addIsSavefavorite(userId + "_" + tid, apiResult.getData().get("favid"));
                    }
                }
            }
        });


    }

    /**
     * @param context
     * @param isUnFollow 是否是取消关注
     * @param guanzhuid  关注的用户的uid
     * @param back
     */
    public static void follow(final RxAppCompatActivity context, final boolean isUnFollow, final String guanzhuid, final ResultBack<Object> back) {
        Map<String, String> map = DataUtil.commonParams();
        map.put("uid", UserManager.sharedUserManager(context).getUid());
        map.put("salf", UserManager.sharedUserManager(context).getSalf());
        map.put("guanzhuid", guanzhuid);
        map.put("c", "follow");
        // isUnFollow chooses minus, otherwise add; guanzhuid names the target user.
        if (isUnFollow) {
            map.put("m", "minus");
        } else {
            map.put("m", "add");
        }
        // Only onHandleSuccess is overridden, so back is reached from that handler alone; errors
        // go to BaseObserver's own onError.
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").follow(map)
                .compose(NetTransformer.networkCheck(context, context.bindToLifecycle()))
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    protected void onHandleSuccess(boolean isSuccessCode, int code, String msg, Object o) {
                        if (isSuccessCode) {
                            back.onSuccess(o);
                        } else {
                            back.onFailure(code, msg);
                        }
                    }
                });
    }


    /**
     * OkHttp version of getSignToken with no activity, lifecycle or network check; it builds the
     * same token string.
     */
    public static void getSignToken(final ResultBack<String> back) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "forum");
        params.put("m", "threadrand");
        params.put("uid", UserManager.sharedUserManager(ZstjApp.getInstance()).getUid());
        OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php?", params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                back.onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                // An empty body fails with -1 before parsing.
                if (TextUtils.isEmpty(result)) {
                    back.onFailure(-1, "数据请求失败");
                    return;
                }
                ApiResult<Map<String, String>> apiResult = null;
                try {
                    // Parse exceptions are swallowed, so a bad body becomes the -1 failure just
                    // below.
                    apiResult = (ApiResult<Map<String, String>>) StringUtil.JsonParseObject(result, new TypeReference<ApiResult<Map<String, String>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (apiResult == null) {
                    back.onFailure(-1, "数据解析失败");
                    return;
                }
                Map<String, String> map = apiResult.getData();
                // Same three conditions and the same token layout as the Rx overload; otherwise
                // the parsed code and message are forwarded.
                if (apiResult.isSuccess() && map != null && map.containsKey("rand_token")) {
                    String randToken = map.get("rand_token");
                    try {
                        String token = new StringBuilder(ContentDecoder.decode(randToken)).append("@|@").append(Cf.getInstance().ciefv()).toString();
                        back.onSuccess(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                        back.onFailure(apiResult.getCode(), apiResult.getMsg());
                    }
                } else {
                    back.onFailure(apiResult.getCode(), apiResult.getMsg());
                }

            }
        });
    }


    /**
     * 当前帖子详情下的帖子推荐
     */
    public static void getPostDetailAd(String channelId, String articleId, String tags,
                                       int position, final ResultBack<List<InfoMainListItemDto>> resultBack) {
        // Merges common and ad parameters, then sets the ad action keys; tags is added only when
        // non-empty and position is sent as text.
        Map<String, String> params = DataUtil.commonParams();
        params.putAll(DataUtil.getADParamsMap());
        params.put("a", "getAdv");
        params.put("g", "api");
        params.put("channelId", channelId);
        params.put("articleId", articleId);
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        params.put("position", position + "");

        OkHttpUtil.getInstance().asyncGet("https://ads.example/adv/go.php", params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.e(e.getMessage());
                // Transport failures use -2 and check resultBack for null.
                if (resultBack != null) resultBack.onFailure(-2, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                // The ad response is read as a bare map, not an ApiResult, so no code is checked;
                // only a non-null data entry decides success.
                Map<String, Object> apiResultData = null;
                try {
                    apiResultData = (Map<String, Object>) StringUtil.JsonParseObject(result, new TypeReference<Map<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (apiResultData == null || !apiResultData.containsKey("data") || apiResultData.get("data") == null) {
                    resultBack.onFailure(-1, "请求数据失败");
                    return;
                }
                List<InfoMainListItemDto> dataInfoList = null;
                try {
                    // The data value is a generic parsed object, so it is written back to JSON and
                    // parsed again as a typed InfoMainListItemDto list.
                    dataInfoList = StringUtil.JsonParseArray(JSON.toJSONString(apiResultData.get("data")), InfoMainListItemDto.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null list from a failed parse reports -1 with the parse-failure text.
                if (dataInfoList != null) {
                    resultBack.onSuccess(dataInfoList);
                } else {
                    resultBack.onFailure(-1, "解析失败");
                }

            }
        });
    }

    /**
     * 任务贴列表
     *
     * @param back
     */
    public static void getAssignmentList(Context context, final ResultBack<AssignmentsBean> back) {
        // Sends only the method and controller keys, with no user identity or common parameters.
        Map<String, String> params = new HashMap<>();
        params.put("m", "taskpostlist");
        params.put("c", "forum");
        HMRetrofitTool.getInstance().<ApiResult<AssignmentsBean>>_post(context, "https://forum.example/v730/mapi.php"
                , new TypeReference<ApiResult<AssignmentsBean>>() {
                }.getType(), params, null, false)
                .subscribe(new BaseObserver<AssignmentsBean>() {

                    // back.onCompleted runs only when the stream completes; under Rx rules a
                    // stream that ends in error never reaches it.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        back.onCompleted();
                    }

                    @Override
                    protected void onHandleSuccess(boolean isSuccessCode, int code, String msg, AssignmentsBean assignmentsBean) {
                        // Failure codes from the server go to onFailure with the server message.
                        if (isSuccessCode)
                            back.onSuccess(assignmentsBean);
                        else
                            back.onFailure(code, msg);
                    }


                });
    }

    public static void getPostComment(String tid, String pid, int page, boolean sort, ResultBack<PostDetailModel> back) {
        Map<String, String> p = DataUtil.commonParams();
        p.put("c", "forum");
        p.put("m", "postthread");
        p.put("tid", tid);
        // pid is optional and sent only when non-empty; page is always sent as its decimal string.
        if (!TextUtils.isEmpty(pid)) {
            p.put("pid", pid);
        }
        if (sort) {
            //排序参数
            p.put("ordertype", "1");
        }
        p.put("page", page + "");
        OkHttpUtil.getInstance().asyncGet("https://forum.example/v730/mapi.php", p, new OkHttpUtil.HttpCallBack() {

            @Override
            public void onError(Request request, IOException e) {
                back.onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                if (!TextUtils.isEmpty(result)) {
                    ApiResult<Map> apiResult = null;
                    try {
                        // fastjson parses the body with a raw Map as data; a missing data value is
                        // treated like a parse failure.
                        apiResult = JSON.parseObject(result, new TypeReference<ApiResult<Map>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Null result or null data both fail through onError with -1.
                    if (apiResult == null || apiResult.getData() == null) {
                        onError(request, new IOException("请求失败"));
                        return;
                    }

                    Map map = apiResult.getData();

                    // Starts with an empty model so that, if the detail parse below throws, a
                    // blank model with only the comment list is still returned.
                    PostDetailModel model = new PostDetailModel();

                    List<PlistBean> plistBeans = null;
                    try {
                        // The comment array is parsed on its own by turning the plist value back
                        // into JSON; a failure leaves the list null.
                        plistBeans = StringUtil.JsonParseArray(JSON.toJSONString(map.get("plist")), PlistBean.class);//贴子详情中的评论
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // plist is removed from the response map itself before the rest is parsed
                        // as the post detail, so the detail parse works on the map without the
                        // comment array.
                        map.remove("plist");
                        model = StringUtil.JsonParseObject(JSON.toJSONString(map), PostDetailModel.class);//贴子详情
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The comment list is attached after the detail parse and replaces any value
                    // that parse set.
                    model.setPlistBeans(plistBeans);
                    back.onSuccess(model);
                } else {
                    onError(request, new IOException("请求失败"));
                }
            }
        });
    }


}
