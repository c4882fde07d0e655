/*
 * Holds a forum user's profile as a serializable bean and gathers the static network calls that
 * fetch, change or act on that user. Most calls build a string map of request fields, usually
 * starting from DataUtil.commonParams() with c and m choosing the server action. The map is then
 * sent through an OkHttpUtil callback, an HMRetrofitTool Rx chain, a blocking Retrofit call, or a
 * SimpleThreadPool task. Responses are parsed into ApiResult and turned into ResultBack onSuccess
 * or onFailure calls, with negative codes for local failures. The current user's uid and salf come
 * from UserManager, and several calls store results in XmlUtil preferences or UserManager as side
 * effects.
 */
package com.almefen.view.rebuild.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;
import app.http.BaseObserver;
import app.http.NetTransformer;
import app.netcheck.NetworkUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

/**
 * Data holder for the user profile returned by the server; getUserInfo and getLoginUserInfo
 * produce instances from parsed JSON. The int or String type of each field decides how the
 * matching response value is read, so changing a type changes parsing. Both this class and the
 * nested Authenticate implement Serializable so instances can go through Java serialization.
 */
public class UserModel implements Serializable {

    private int modify_username;
    private String address;
    private String adminid;
    private Authenticate authenticate;
    private int avatarstatus;
    private String befollownum;
    private int extcreditlimit;
    private String extcredits2;
    private int extcredits3;
    private String extcredits4;
    private String extcredits5;
    private String extcredits6;
    private String follownum;
    private int gender;
    private String groupLevel;
    private String groupcolor;
    private String groupicon;
    private String groupid;
    private String groupname;
    private String groupstars;
    private String grouptype;
    private String homeimg;
    private String info;
    private String isjsmess;
    /**
     * Typed as Object, so whatever structure the parser builds for this value is kept unchanged
     * and callers must check its runtime type before use.
     */
    private Object medals;
    private String mobile;
    private String nextLevel;
    private String nextLevelval;
    private String nextextcredits;
    private int posts;
    private String realavatar;
    private String realavatar2;
    private String residedist;
    private String salf;
    private int threads;
    private String uid;
    /**
     * Element type is left open; callers must cast each element themselves.
     */
    private List<?> umedalsinfo;
    private String username;
    private String normaluser;
    private int resRelat;

    public String getNormaluser() {
        return normaluser;
    }

    public void setNormaluser(String normaluser) {
        this.normaluser = normaluser;
    }

    public int getResRelat() {
        return resRelat;
    }

    public void setResRelat(int resRelat) {
        this.resRelat = resRelat;
    }

    private String xunzhangnum;

    public String getAddress() {
        return address;
    }

    public String getAdminid() {
        return adminid;
    }

    public Authenticate getAuthenticate() {
        return authenticate;
    }

    public int getAvatarstatus() {
        return avatarstatus;
    }

    public String getBefollownum() {
        return befollownum;
    }

    public int getExtcreditlimit() {
        return extcreditlimit;
    }

    public String getExtcredits2() {
        return extcredits2;
    }

    public int getExtcredits3() {
        return extcredits3;
    }

    public String getExtcredits4() {
        return extcredits4;
    }

    public String getExtcredits5() {
        return extcredits5;
    }

    public String getExtcredits6() {
        return extcredits6;
    }

    public String getFollownum() {
        return follownum;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupLevel() {
        return groupLevel;
    }

    public String getGroupcolor() {
        return groupcolor;
    }

    public String getGroupicon() {
        return groupicon;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getGroupstars() {
        return groupstars;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public String getHomeimg() {
        return homeimg;
    }

    public String getInfo() {
        return info;
    }

    public String getIsjsmess() {
        return isjsmess;
    }

    public Object getMedals() {
        return medals;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public String getNextLevelval() {
        return nextLevelval;
    }

    public String getNextextcredits() {
        return nextextcredits;
    }

    public int getPosts() {
        return posts;
    }

    public String getRealavatar() {
        return realavatar;
    }

    public String getRealavatar2() {
        return realavatar2;
    }

    public String getResidedist() {
        return residedist;
    }

    public String getSalf() {
        return salf;
    }

    public int getThreads() {
        return threads;
    }

    public String getUid() {
        return uid;
    }

    public List<?> getUmedalsinfo() {
        return umedalsinfo;
    }

    public String getUsername() {
        return username;
    }

    public String getXunzhangnum() {
        return xunzhangnum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminid(String adminid) {
        this.adminid = adminid;
    }

    public void setAuthenticate(Authenticate authenticate) {
        this.authenticate = authenticate;
    }

    public void setAvatarstatus(int avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public void setBefollownum(String befollownum) {
        this.befollownum = befollownum;
    }

    public void setExtcreditlimit(int extcreditlimit) {
        this.extcreditlimit = extcreditlimit;
    }

    public void setExtcredits2(String extcredits2) {
        this.extcredits2 = extcredits2;
    }

    public void setExtcredits3(int extcredits3) {
        this.extcredits3 = extcredits3;
    }

    public void setExtcredits4(String extcredits4) {
        this.extcredits4 = extcredits4;
    }

    public void setExtcredits5(String extcredits5) {
        this.extcredits5 = extcredits5;
    }

    public void setExtcredits6(String extcredits6) {
        this.extcredits6 = extcredits6;
    }

    public void setFollownum(String follownum) {
        this.follownum = follownum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupLevel(String groupLevel) {
        this.groupLevel = groupLevel;
    }

    public void setGroupcolor(String groupcolor) {
        this.groupcolor = groupcolor;
    }

    public void setGroupicon(String groupicon) {
        this.groupicon = groupicon;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setGroupstars(String groupstars) {
        this.groupstars = groupstars;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public void setHomeimg(String homeimg) {
        this.homeimg = homeimg;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsjsmess(String isjsmess) {
        this.isjsmess = isjsmess;
    }

    public void setMedals(Object medals) {
        this.medals = medals;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelval(String nextLevelval) {
        this.nextLevelval = nextLevelval;
    }

    public void setNextextcredits(String nextextcredits) {
        this.nextextcredits = nextextcredits;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setRealavatar(String realavatar) {
        this.realavatar = realavatar;
    }

    public void setRealavatar2(String realavatar2) {
        this.realavatar2 = realavatar2;
    }

    public void setResidedist(String residedist) {
        this.residedist = residedist;
    }

    public void setSalf(String salf) {
        this.salf = salf;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUmedalsinfo(List<?> umedalsinfo) {
        this.umedalsinfo = umedalsinfo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setXunzhangnum(String xunzhangnum) {
        this.xunzhangnum = xunzhangnum;
    }

    public int getModify_username() {
        return modify_username;
    }

    public void setModify_username(int modify_username) {
        this.modify_username = modify_username;
    }

    /**
     * Nested block of the profile reached through getAuthenticate(); the field on UserModel stays
     * null unless the response or a setter fills it, so callers should check before reading.
     */
    public static class Authenticate implements Serializable {

        private String icon;
        private String img;
        private String information;
        private String level;
        private String name;
        private int status;
        private String type;

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getInformation() {
            return information;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 获取我的的用户信息
     *
     * @param activity
     * @param uid
     * @param resultBack
     */
    public static void getUserInfo(Activity activity, String uid, ResultBack<UserModel> resultBack) {

        // Asks the server for the credit view of the given uid, adding the logged-in user's uid as
        // fangkeuid only when it is non-empty. A visitor with no stored uid therefore sends only
        // uid.
        Map<String, String> params = DataUtil.commonParams();
        params.put("uid", uid);
        String fangkeuid = UserManager.sharedUserManager(activity).getUid();

        if (!TextUtils.isEmpty(fangkeuid)) {
            params.put("fangkeuid", fangkeuid);
        }

        params.put("c", "credit");
        params.put("m", "view");

        String url = "https://bbs.forum.example/v730/mapi.php";
        // Any transport failure is logged and reported as code -1 with a fixed failure text; the
        // IOException itself is not passed on.
        OkHttpUtil.getInstance().asyncGet(url, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.e(e.getMessage());
                resultBack.onFailure(-1, "操作失败");
            }

            @Override
            public void onSuccess(Request request, String result) {
                // The TypeReference keeps the generic argument so data is parsed into a UserModel
                // rather than a raw map; a parse exception is printed and leaves apiResult null.
                ApiResult<UserModel> apiResult = null;
                try {
                    Type type = new TypeReference<ApiResult<UserModel>>() {
                    }.getType();
                    apiResult = StringUtil.JsonParseObject(result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Three outcomes: parsed and successful gives the data, parsed but rejected gives
                // the server's code and msg, and an unparsable body falls back to -1.
                if (apiResult != null) {
                    if (apiResult.isSuccess()) {
                        resultBack.onSuccess(apiResult.getData());
                    } else {
                        resultBack.onFailure(apiResult.getCode(), apiResult.getMsg());
                    }
                } else {
                    resultBack.onFailure(-1, "操作失败");
                }
            }
        });
    }

    /**
     * 获取我的的用户信息
     *
     * @param activity
     * @param uid
     * @param resultBack
     */
    public static void getUserInfo(RxAppCompatActivity activity, String uid, ResultBack<UserModel> resultBack) {

        // Same request fields as the Activity overload, sent over Retrofit instead. Java picks
        // this overload whenever the argument's static type is RxAppCompatActivity, because it is
        // the more specific of the two.
        Map<String, String> params = DataUtil.commonParams();
        params.put("uid", uid);
        String fangkeuid = UserManager.sharedUserManager(activity).getUid();

        if (!TextUtils.isEmpty(fangkeuid)) {
            params.put("fangkeuid", fangkeuid);
        }

        params.put("c", "credit");
        params.put("m", "view");

        // The activity's bindToLifecycle transformer is handed to the network check so the chain
        // can be ended together with the activity's lifecycle.
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.forum.example/")
                .getUserInfo(params)
                .compose(NetTransformer.networkCheck(activity, activity.bindToLifecycle()))
                .subscribe(new BaseObserver<UserModel>() {

                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int resultCode, String msg, UserModel data) {
                        if (isSuccess) {
                            resultBack.onSuccess(data);
                        } else {
                            resultBack.onFailure(resultCode, msg);
                        }
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param method
     * @param phone
     * @param httpCallBack
     */
    public static void getIdentifyingCode(String method, String phone, OkHttpUtil.HttpCallBack httpCallBack) {
        // method is sent as the m field; the CodeMethod constants hold values of this kind. The
        // stored uid is added only when someone is logged in.
        Map<String, String> params = DataUtil.commonParams();
        params.put("m", method);
        params.put("c", "user");
        String uid = UserManager.sharedUserManager(ZstjApp.getInstance()).getUid();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        // If encoding throws, the exception is only printed and the request still goes out, just
        // without a phone field.
        try {
            params.put("phone", ContentDecoder.encode(phone));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://bbs.forum.example/v730/mapi.php";
        // The caller's callback receives the raw response; no parsing or result mapping happens in
        // this method.
        OkHttpUtil.getInstance().asyncPost(url, params, httpCallBack);
    }

    /**
     * 注销账号
     *
     * @param resultBack
     */
    public static void unregister(ResultBack<Boolean> resultBack) {
        // Starts from an empty map rather than DataUtil.commonParams(), so this method itself
        // supplies only c and m.
        Map<String, String> params = new HashMap<>();
        params.put("m", "delete");
        params.put("c", "user");

        // The body is read as a String and only the success flag matters; the data is discarded
        // and resultBack simply gets true.
        HMRetrofitTool.getInstance().
                post("https://bbs.forum.example/v730/mapi.php", String.class, params, false)
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int resultCode, String msg, String data) {
                        if (isSuccess) {
                            resultBack.onSuccess(true);
                        } else {
                            resultBack.onFailure(resultCode, msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        resultBack.onCompleted();
                    }
                });
    }

    /**
     * 验证码验证
     *
     * @param activity
     * @param type
     * @param phone
     * @param code
     * @param callBack
     */
    public static void verifyCode(Activity activity, String type, String phone, String code, ResultBack<String> callBack) {
        // The type argument becomes the m field and selects which verification the server runs;
        // the VerifyMethod constants hold these values.
        Map<String, String> params = DataUtil.commonParams();
        params.put("c", "user");
        params.put("m", type);

        // Only METHOD_QUICK_LOGIN leaves uid out; every other type sends the uid stored in
        // UserManager, taken from the application instance rather than the activity.
        if (!VerifyMethod.METHOD_QUICK_LOGIN.equals(type)) {
            params.put("uid", UserManager.sharedUserManager(ZstjApp.getInstance()).getUid());
        }

        // Both puts share one try, so an encoding failure drops the rest: if phone fails, neither
        // phone nor ycodetxt is sent, while a failure on code still leaves phone in the map.
        try {
            params.put("phone", ContentDecoder.encode(phone));
            params.put("ycodetxt", ContentDecoder.encode(code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://bbs.forum.example/v730/mapi.php";
        OkHttpUtil.getInstance().asyncPost(url, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.e(e.getMessage());
                callBack.onFailure(-1, "验证失败，请重新验证");
            }

            @Override
            public void onSuccess(Request request, String result) {
                Logger.d(result);
                ApiResult apiResult = null;
                try {
                    apiResult = StringUtil.JsonParseObject(result, ApiResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An unparsable body is routed through onError, so the caller sees the same -1
                // code and retry message as for a network failure.
                if (apiResult == null) {
                    onError(request, new IOException());
                } else {

                    Object obj = apiResult.getData();

                    // On success the data is re-serialized to JSON text for the caller, so a data
                    // object comes back as its JSON string; when data is null the caller gets an
                    // empty string instead.
                    if (apiResult.isSuccess()) {
                        if (obj == null) {
                            callBack.onSuccess("");
                        } else {
                            callBack.onSuccess(JSON.toJSONString(obj));
                        }
                    } else {
                        // Codes 915, 916 and 109 get a local message in place of the server's; any
                        // other code keeps the server msg unchanged before onFailure is called.
                        switch (apiResult.getCode()) {
                            case 915:
                                apiResult.setMsg("验证码已过期");
                                break;
                            case 916:
                                apiResult.setMsg("验证码错误");
                                break;
                            case 109:
                                apiResult.setMsg("密码能含有特殊字符");
                                break;
                        }
                        callBack.onFailure(apiResult.getCode(), apiResult.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Deprecated and empty, so calling it has no effect whatever the arguments.
     */
    @Deprecated
    public static void setCredits(final Activity activity, final String uid, final boolean updateUserInfo) {
    }

    /**
     * Deprecated; it does no work and returns false on every call.
     */
    @Deprecated
    public static boolean isHasEarlyTest() {
        return false;
    }

    /**
     * 动态根据uid的不同，获取的数据的接口相同，但是数据不同
     *
     * @param rxPresenter
     */
    public static void getUserPostList(Context context, Map<String, String> params, RxPresenter rxPresenter, ResultBack<PostModel.ListBean> resultBack) {
        // Writes fangkeuid into the caller's params map itself, so the passed map is changed and a
        // reused map carries this value into later calls.
        params.put("fangkeuid", ZstjApp.getUserManager().getUid());
        HMRetrofitTool.getInstance()
                .get(
                        context,
                        "http://data-mining.forum.example/v730/searchDataByUid",
                        PostModel.ListBean.class,
                        params,
                        rxPresenter, false)
                .subscribe(new BaseObserver<PostModel.ListBean>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int resultCode, String msg, PostModel.ListBean data) {
                        if (isSuccess) {
                            resultBack.onSuccess(data);
                        } else {
                            resultBack.onFailure(resultCode, msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        resultBack.onCompleted();
                    }
                });
    }

    /**
     * 修改头像信息
     *
     * @param activity
     * @param path
     * @param responseHandler
     */
    public static void modifyUserInfo(Activity activity, String path, String saltStr, int gender, String userInfo, String name, boolean isRefresh, ResultBack<Boolean> responseHandler) {
        // BBSService.updateUserInfo runs synchronously, so the whole upload runs on a pool thread
        // and only the result handling hops to the UI thread.
        SimpleThreadPool.newInstance().execute(() -> {
            UserManager userManager = UserManager.sharedUserManager(ZstjApp.getInstance());
            File avatar = new File(path);
            // Integer.parseInt needs a numeric stored uid; an empty or non-numeric value throws
            // inside the task before any callback runs. Both the caller's saltStr and the stored
            // salf are sent.
            final String info = BBSService.updateUserInfo(Integer.parseInt(userManager.getUid()), avatar, saltStr, userManager.getSalf(), gender, userInfo, name);
            Logger.d(info);
            // If the activity is null or destroyed by the time the upload returns, the task stops
            // without calling responseHandler, so the caller gets no result at all.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            ApiResult apiResult = null;
            try {
                apiResult = StringUtil.JsonParseObject(info, ApiResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copied into a final local because the lambda below may only capture effectively
            // final variables, and apiResult is reassigned in the try.
            final ApiResult finalApiResult = apiResult;
            activity.runOnUiThread(() -> {
                String msg = "操作失败，请稍候重试";
                // The server's msg replaces the default text only when non-empty, and it is used
                // only on the failure branch.
                if (finalApiResult != null) {
                    if (!TextUtils.isEmpty(finalApiResult.getMsg())) {
                        msg = finalApiResult.getMsg();
                    }

                    if (finalApiResult.isSuccess()) {
                        // On success the profile is reloaded through UserManager first, and
                        // responseHandler gets the refresh's success flag rather than the
                        // update's, so a failed refresh reports false after a successful upload.
                        userManager.refreshUserInfo((success, msg1) -> responseHandler.onSuccess(success));
                    } else {
                        responseHandler.onFailure(finalApiResult.getCode(), msg);
                    }
                } else {
                    responseHandler.onFailure(-1, "操作失败，请稍候重试");
                }
            });
        });
    }

    /**
     * 修改用户名
     *
     * @param activity
     * @param name
     * @param observer
     */
    public static void modifyUsername(Activity activity, String name, ResultBack<Boolean> observer) {
        // Sends the new name with the stored uid and salf as a GET request; both are read from the
        // UserManager tied to the given activity.
        Map<String, String> map = DataUtil.commonParams();
        map.put("c", "user");
        map.put("m", "moduname");
        map.put("username", name);
        map.put("uid", UserManager.sharedUserManager(activity).getUid());
        map.put("salf", UserManager.sharedUserManager(activity).getSalf());
        OkHttpUtil.getInstance().asyncGet("https://bbs.forum.example/v730/mapi.php", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.e(e.getMessage());
                // Unlike most methods here, the exception's own message is passed to the caller
                // together with -1.
                observer.onFailure(-1, e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String result) {
                Logger.d(result);
                ApiResult apiResult = null;
                try {
                    apiResult = StringUtil.JsonParseObject(result, ApiResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (apiResult != null) {
                    if (apiResult.isSuccess()) {
                        observer.onSuccess(true);
                    } else {
                        observer.onFailure(apiResult.getCode(), apiResult.getMsg());
                    }
                } else {
                    // An unparsable body becomes an IOException with a fixed message, routed
                    // through onError, so the caller gets -1 and that message.
                    onError(request, new IOException("失败"));
                }
            }
        });
    }

    /**
     * 是否已经签到
     *
     * @param uid
     * @param transformer
     * @param responseHandler
     */
    public static void checkSignState(Context context, String uid, LifecycleTransformer<ApiResult<Map<String, Object>>> transformer, ResultBack<Boolean> responseHandler) {
        // The caller supplies the lifecycle transformer. Besides calling responseHandler, the
        // error branch and both decided branches also store the result with setSignStatus; the -2
        // branches leave the stored status untouched.
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.forum.example/")
                .getSignState(uid)
                .compose(NetTransformer.networkCheck(context, transformer))
                .subscribe(new BaseObserver<Map<String, Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request counts as not signed: -1 is reported and the stored
                        // sign status is reset to false.
                        super.onError(e);
                        responseHandler.onFailure(-1, e.getMessage());
                        ZstjApp.getUserManager().setSignStatus(false);
                    }

                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int resultCode, String msg, Map<String, Object> signInfo) {
                        if (isSuccess) {
                            // A successful response without data is reported as -2 rather than as
                            // not signed.
                            if (signInfo == null) {
                                responseHandler.onFailure(-2, "result is null");
                                return;
                            }
                            String currenttime = "";
                            if (signInfo.containsKey("currenttime")) {
                                currenttime = (String) signInfo.get("currenttime");
                            }
                            // The answer is looked up by key: signlist maps keys to flags and
                            // currenttime names the key to check. For example currenttime "k" with
                            // signlist {k: "1"} gives true, {k: "0"} gives false, and a signlist
                            // without k also gives false. With no signlist key at all, neither
                            // callback runs and the stored status is left as is.
                            if (signInfo.containsKey("signlist")) {
                                Map signlist = (Map) signInfo.get("signlist");
                                if (TextUtils.isEmpty(currenttime)) {
                                    responseHandler.onFailure(-2, "currenttime is null");
                                    return;
                                }
                                if (signlist.containsKey(currenttime)) {
                                    String s = (String) signlist.get(currenttime);
                                    responseHandler.onSuccess("1".equals(s));
                                    ZstjApp.getUserManager().setSignStatus("1".equals(s));
                                } else {
                                    responseHandler.onSuccess(false);
                                    ZstjApp.getUserManager().setSignStatus(false);
                                }
                            }
                        } else {
                            responseHandler.onFailure(resultCode, msg);
                        }
                    }
                });
    }

    /**
     * 查询老虎机剩余次数
     *
     * @param uid
     * @param resultBack
     */
    public static void checkTimesForSlotMachine(String uid, ResultBack<String> resultBack) {
        // Sends m, a and uid to a separate host; the raw body goes to the caller unparsed, so the
        // caller must read the remaining count from it.
        Map<String, String> params = DataUtil.commonParams();
        params.put("m", "TigerMachine");
        params.put("a", "nums");
        params.put("uid", uid);
        OkHttpUtil.getInstance().asyncGet("http://html.expand.forum.example/Dzp/index.php", params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                // resultBack may be null, in which case the result is dropped; a network failure
                // is reported with code -101.
                if (null != resultBack) {
                    resultBack.onFailure(-101, e.getMessage());
                }
            }

            @Override
            public void onSuccess(Request request, String result) {
                if (null != resultBack) {
                    resultBack.onSuccess(result);
                }
            }
        });
    }

    public static void syncMission(Context context, LifecycleTransformer transformer) {
        // Uploads ids collected locally under user_scan_data, stored as a JSON set of strings; an
        // empty stored value returns before any request is built.
        String data = XmlUtil.getString("user_scan_data");
        if (TextUtils.isEmpty(data)) {
            return;
        }

        Set<String> scanData = StringUtil.JsonParseObject(data, new TypeReference<Set<String>>() {
        }.getType());
        // An empty or null parsed set also returns early, so an empty stored array costs no
        // request.
        if (scanData == null || scanData.size() == 0) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("c", "tasks");
        map.put("m", "nologinviewsy");
        try {
            // The set is written as a JSON array and then encoded; if encoding throws, the request
            // still goes out without jsontids.
            map.put("jsontids", ContentDecoder.encode(com.alibaba.fastjson.JSON.toJSONString(scanData.toArray(new String[scanData.size()]))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HMRetrofitTool.getInstance()
                .create(DataService.class)
                .post("https://bbs.forum.example/v730/mapi.php", map)
                .map(new Function<String, ApiResult>() {
                    @Override
                    public ApiResult apply(String s) throws Exception {
                        Logger.t("syncMission").d(s);
                        return StringUtil.JsonParseObject(s, ApiResult.class);
                    }
                })
                .compose(NetTransformer.networkCheck(context, transformer))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int resultCode, String msg, Object data) {
                        // The stored ids are cleared only on success, so the next call returns
                        // early; on failure they stay stored and are sent again on the next call.
                        if (isSuccess) {
                            Logger.d("同步浏览任务成功");
                            XmlUtil.saveString("user_scan_data", "");
                        } else {
                            Logger.e("同步浏览任务失败");
                        }
                    }
                });
    }

    /**
     * 每日分享任务
     *
     * @param context
     */
    public static void dailyShare(RxAppCompatActivity context, ResultBack<String> resultBack) {

        // Reports the daily share task with the common params plus the stored uid and salf.
        Map<String, String> map = DataUtil.commonParams();
        map.put("c", "tasks");
        map.put("m", "sharetodaylife");
        map.put("uid", ZstjApp.getUserManager().getUid());
        map.put("salf", ZstjApp.getUserManager().getSalf());
        HMRetrofitTool.getInstance()
                .create(
                        DataService.class,
                        "https://bbs.forum.example/")
                .get("https://bbs.forum.example/v730/mapi.php", map)
                .map(new Function<String, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> apply(String jsonStr) throws Exception {
                        return (ApiResult<String>) StringUtil.JsonParseObject(jsonStr, new TypeReference<ApiResult<String>>() {
                        }.getType());
                    }
                })
                .compose(NetTransformer.networkCheck(context, context.bindToLifecycle()))
                .subscribe(new ObjectObserver<ApiResult<String>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("同步任务失败");
                        if (null != resultBack) {
                            resultBack.onFailure(-1, e.getMessage());
                        }
                    }

                    @Override
                    protected void next(ApiResult<String> response) {
                        // resultBack may be null in every branch. Failures log getCodemsg but pass
                        // getMsg to the caller, so the two texts can differ.
                        if (response.isSuccess()) {
                            Logger.d("同步任务成功");
                            if (null != resultBack) {
                                resultBack.onSuccess(response.getData());
                            }
                        } else {
                            Logger.e("code=" + response.getCode() + "," + response.getCodemsg());
                            if (null != resultBack) {
                                resultBack.onFailure(response.getCode(), response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 每日分享任务
     *
     * @param resultBack
     */
    public static void dailyShare(ResultBack<String> resultBack) {
        // Same task as the activity overload, but it starts from an empty map instead of the
        // common params, and no lifecycle transformer is applied to the chain.
        Map<String, String> map = new HashMap<>();
        map.put("c", "tasks");
        map.put("m", "sharetodaylife");
        map.put("uid", ZstjApp.getUserManager().getUid());
        map.put("salf", ZstjApp.getUserManager().getSalf());
        HMRetrofitTool.getInstance()
                .get("https://bbs.forum.example/v730/mapi.php", String.class, map, false)
                .subscribe(new ObjectObserver<ApiResult<String>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("同步任务失败");
                        if (null != resultBack) {
                            resultBack.onFailure(-1, e.getMessage());
                        }
                    }

                    @Override
                    protected void next(ApiResult<String> response) {
                        if (response.isSuccess()) {
                            Logger.d("同步任务成功");
                            if (null != resultBack) {
                                resultBack.onSuccess(response.getData());
                            }
                        } else {
                            Logger.e("code=" + response.getCode() + "," + response.getCodemsg());
                            if (null != resultBack) {
                                resultBack.onFailure(response.getCode(), response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 获取协议文章信息
     *
     * @param activity
     */
    public static void getAgreement(Activity activity) {
        // HttpQuery.httpGetQuery blocks, so the query runs on a pool thread and only the redirect
        // runs on the UI thread.
        SimpleThreadPool.newInstance().execute(() -> {
            Map map = new HashMap();
            map.put("m", "Api");
            map.put("a", "index");

            String response = HttpQuery.httpGetQuery("html-expand.forum.example/portal", "index.php", map);

            activity.runOnUiThread(() -> {
                // A null response does nothing and nothing is reported. Otherwise everything
                // before the first 'h' is cut off, e.g. "xyhabc" becomes "habc"; a response with
                // no 'h' makes indexOf return -1 and substring throw.
                if (response != null) {
                    // 去掉地址前多余的字符
                    ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(response.substring(response.indexOf("h"), response.length()));
                    // The redirect's onError is empty, so a failed redirect is silent to both the
                    // user and the caller.
                    new ChannelForward(activity)
                            .redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
                                @Override
                                public void onError() {
                                }
                            });
                }
            });
        });
    }

    /**
     * 更新配置
     *
     * @param context
     * @param transformer
     */
    public static void updateConfig(Context context, LifecycleTransformer<Map<String, Object>> transformer) {
        // Fetches configuration for the stored uid and copies selected values into preferences;
        // keys absent from the response are skipped, so earlier stored values stay in place.
        Logger.d("===开始更新配置===");
        Map<String, String> params = new HashMap<>();
        params.put("a", "v730");
        params.put("m", "Config");
        params.put("uid", UserManager.sharedUserManager(context).getUid());
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://html-expand.forum.example/")
                .getMenu(params)
                .compose(NetworkUtils.networkCheck(context, transformer))
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                    @Override
                    protected void next(Map<String, Object> response) {
                        // Every key is checked on its own; nothing is written when the response
                        // has no data entry.
                        if (response.containsKey("data")) {
                            Map<String, Object> data = (Map<String, Object>) response.get("data");

                            if (data.containsKey("anonymous")) {
                                // anonymous is cast to String, while adlimit goes through
                                // String.valueOf, so a numeric adlimit such as 30 is stored as
                                // "30".
                                String anonymous = (String) data.get("anonymous");
                                XmlUtil.saveString(context, "anonymous", anonymous);
                            }

                            if (data.containsKey("adlimit")) {
                                String adInteral = String.valueOf(data.get("adlimit"));
                                XmlUtil.saveString(context, "adlimit", adInteral);
                            }

                            if (data.containsKey("video_record_max_duration")) {
                                // Both durations are cast to Integer, so a value the parser did
                                // not produce as an Integer makes the cast throw.
                                XmlUtil.saveInt(context, "video_record_max_duration", (Integer) data.get("video_record_max_duration"));
                            }
                            if (data.containsKey("video_edit_max_duration")) {
                                XmlUtil.saveInt(context, "video_edit_max_duration", (Integer) data.get("video_edit_max_duration"));
                            }
                            if (data.containsKey("appinfo")) {
                                Object object = data.get("appinfo");

                                // appinfo is passed on as its JSON text, leaving its structure to
                                // AppInfoBean.
                                AppInfoBean.setAppInfo2(JSON.toJSONString(object));

                            }
                            if (data.containsKey("telephoneName")) {
                                // telephoneName is stored through toString, so any value type is
                                // accepted here.
                                XmlUtil.saveString(context, "telephoneName", data.get("telephoneName").toString());
                            }
                        }
                    }
                });
    }

    public interface ActionType {

        //ActionType
        String ACTION_BIND_MOBILE = "";
        String ACTION_SET_USER_ICON = "setavatar";
    }

    /**
     * Values sent as the m field by verifyCode; METHOD_QUICK_LOGIN also decides whether uid is
     * sent there.
     */
    public interface VerifyMethod {
        //verify procedure type
        String METHOD_BIND_MOBILE = "bindphone";
        String METHOD_QUICK_LOGIN = "ycodereg";
        String METHOD_RESET_PASSWORD = "zhyzycode";
    }

    /**
     * Values of the kind getIdentifyingCode sends as its m field, named after the matching
     * VerifyMethod flows.
     */
    public interface CodeMethod {
        //get identifying code type
        String METHOD_BIND_MOBILE = "sendycode";
        String METHOD_QUICK_LOGIN = "newsendycode";
        String METHOD_RESET_PASSWORD = "zhsendycode";
    }

    /**
     * 登陆
     */
    public static UserModel login(String username, String password) {
        // Synchronous: blockingFirst waits on the calling thread for the first emitted body.
        // Username and password are sent as given.
        Map<String, String> params = DataUtil.commonParams();
        params.put("c", "user");
        params.put("m", "login");
        params.put("username", username);
        params.put("password", password);

        UserModel userModel = null;
        try {
            String response = HMRetrofitTool.getInstance()
                    .create(DataService.class)
                    .post("https://bbs.forum.example/v730/mapi.php", params)
                    .blockingFirst();
            ApiResult<UserModel> result = StringUtil.JsonParseObject(response, new TypeReference<ApiResult<UserModel>>() {
            }.getType());
            // Any exception, including a failed request, yields null, as does a missing result;
            // the success flag is not consulted, only data decides the return value.
            userModel = result == null ? null : result.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userModel;
    }

    /**
     * 获取用户信息
     */
    public static UserModel getLoginUserInfo(String response) {
        // Parses a login response whose data must be a map holding a creditview entry.
        ApiResult<Map<String, Object>> result = null;
        try {
            result = StringUtil.JsonParseObject(response, new TypeReference<ApiResult<Map<String, Object>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null || result.getData() == null) {
            return null;
        }

        Map<String, Object> data = result.getData();
        if (data == null || !data.containsKey("creditview")) {
            return null;
        }

        // creditview arrives as a generic map, so it is serialized back to JSON and parsed again
        // as a UserModel.
        String creditView = com.alibaba.fastjson.JSON.toJSONString(data.get("creditview"));

        UserModel userModel = null;
        try {
            userModel = StringUtil.JsonParseObject(creditView, UserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userModel == null) {
            return null;
        }
        // Only a parsed model is saved through UserManager.saveUserInfo; every earlier null return
        // leaves the saved user unchanged.
        UserManager.sharedUserManager(ZstjApp.getInstance()).saveUserInfo(userModel);
        return userModel;
    }

    /**
     * 请求用户是否有新消息
     *
     * @param responseBack
     */
    public static void getRedDotStatus(ResultBack<Boolean> responseBack) {
        // With no logged-in uid the method returns at once and responseBack is never called.
        String uid = ZstjApp.getUserManager().getUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        Type type = new TypeReference<Map<String, String>>() {
        }.getType();
        // Subscribed on the io scheduler and observed on the main thread, so responseBack runs on
        // the UI thread.
        HMRetrofitTool.getInstance()
                .<Map<String, String>>_post("http://data-mining.forum.example/v730/searchRedDotStatus", type, map, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectObserver<Map<String, String>>() {
                    @Override
                    protected void next(Map<String, String> response) {
                        // redDot "1" gives true and any other value false; a null response or a
                        // missing key reports -404.
                        if (null != response && response.containsKey("redDot")) {
                            String red = response.get("redDot");
                            boolean red_dot = TextUtils.equals(red, "1");
                            responseBack.onSuccess(red_dot);
                        } else {
                            responseBack.onFailure(-404, "No data or parse error.");
                        }
                    }
                });
    }
}
