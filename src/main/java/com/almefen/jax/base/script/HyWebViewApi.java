/*
 * Exposes native app features to page scripts through a WebView JavaScript bridge. Each
 * @JavascriptInterface method takes a JSON object from the page and either returns a string
 * directly (the Sync and navigation methods) or answers through a dsbridge CompletionHandler.
 * Navigation goes through MNavigatorHelper and the held activity, storage through a private
 * SharedPreferences file, and sharing and replies through MobHelper and ActionsImpl. Handlers for
 * flows that finish elsewhere (login, posting, replying, sharing) are filed in a static map keyed
 * by the TempArgList ids, so other code can fetch the matching handler with findTempArgListId and
 * answer the page later.
 */
package com.almefen.jax.base.script;

import wendu.dsbridge.CompletionHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.bean.BaseResponse;
import com.almefen.jax.base.bean.CommentBean;
import com.almefen.jax.base.bean.MobShareBean;
import com.almefen.jax.base.bean.PostBean;
import com.almefen.jax.base.bean.UserInfoBean;
import com.almefen.jax.base.common.GlobalKt;
import com.almefen.jax.base.common.ResultBack;
import com.almefen.jax.base.common.extension.CommonExKt;
import com.almefen.jax.base.route.MNavigatorHelper;
import com.almefen.jax.base.third.mob.MobHelper;
import com.almefen.jax.base.ui.ActionsImpl;
import com.almefen.jax.base.utils.dialog.ZDialogHelper;

import com.almerex.util.ContentDecoder;
import com.almefen.jax.base.utils.json.JSONHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

public class HyWebViewApi {

    /**
     * Held weakly so this object does not keep the activity reachable; get() yields null once the
     * activity has been collected.
     */
    private WeakReference<FragmentActivity> mActivity;
    private JsCallBack jsCallBack;
    /**
     * Success payload sent by most callback methods; setErrorResult sends the same shape with
     * false.
     */
    private String DefaultJson = "{\"isSuccess\":true}";

    /**
     * Static, so it is shared by every HyWebViewApi instance; each id holds at most one pending
     * handler, and saving again under an id replaces the earlier one.
     */
    private static HashMap<Integer, CompletionHandler> argListTempMap;
    /**
     * Bound to the main looper so runOnMainThread can move UI work off the bridge thread.
     */
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Keys into argListTempMap. Some names are aliases: savenativestore equals ShareWeiBo (50012),
     * ContentEncrypt equals ShareFriend (50010), getnativestore equals ContentDecrypt (50013) and
     * signEncrypt equals ShareWeiXinF (50011), so each pair shares one map slot.
     */
    public static Integer TempArgListWithLogin = 50001;
    public static Integer TempArgListWithFatie = 50014;
    public static Integer TempArgListWithHuitieLouZhu = 50015;
    public static Integer TempArgListWithHuitieLouCeng = 50016;
    public static Integer TempArgListWithShareFriend = 50010;
    public static Integer TempArgListWithShareWeiBo = 50012;
    public static Integer TempArgListWithShareWeiXinF = 50011;
    public static Integer TempArgListWithZan = 50007;
    public static Integer TempArgListWithCancelZan = 50008;
    private static String aJSObjectName = "appApi";
    public static Integer TempArgListWithGetMsg = 50004;
    public static Integer TempArgListWithsavenativestore = TempArgListWithShareWeiBo;
    public static Integer TempArgListWithDataAanlysis = 50017;
    public static Integer TempArgListWithToast = 50005;
    public static Integer TempArgListWithIsZan = 50006;
    public static Integer TempArgListWithMac = 50009;
    public static Integer TempArgListWithContentEncrypt = TempArgListWithShareFriend;
    public static Integer TempArgListWithContentDecrypt = 50013;
    public static Integer TempArgListWithgetnativestore = TempArgListWithContentDecrypt;
    public static Integer TempArgListWithsignEncrypt = TempArgListWithShareWeiXinF;

    public HyWebViewApi(FragmentActivity activity, JsCallBack jsCallBack) {
        mActivity = new WeakReference<>(activity);
        this.jsCallBack = jsCallBack;
    }

    public BackDelegate getBackDelegate() {
        return backDelegate;
    }

    public void setBackDelegate(BackDelegate backDelegate) {
        this.backDelegate = backDelegate;
    }

    /**
     * Optional; while unset, setBackToNative and pop return 0.
     */
    private BackDelegate backDelegate;

    /**
     * Opens the route named by the page's msg field and keeps this screen; returns 1 when
     * navigation was requested, 0 when msg is missing or empty.
     */
    @JavascriptInterface
    public int push(Object param) {
        return jump(param, false);
    }

    @JavascriptInterface
    public int setBackToNative(Object param) {
        if (backDelegate != null)
            return backDelegate.setBackToNative();
        return 0;
    }

    @JavascriptInterface
    public int pop(Object param) {
        if (backDelegate != null)
            return backDelegate.pop();
        return 0;
    }

    /**
     * Closes the hosting activity if it still exists and reports 1 either way.
     */
    @JavascriptInterface
    public int popToNative(Object param) {
        if (mActivity.get() != null) mActivity.get().finish();
        return 1;
    }

    /**
     * Like push, but the current activity is finished once the navigator runs its completion
     * callback.
     */
    @JavascriptInterface
    public int popAndPush(Object param) {
        return jump(param, true);
    }

    /**
     * Shared by push and popAndPush. Navigation starts with an empty argument map, and finishing
     * waits for the completion lambda so the current screen stays until the navigator signals. The
     * return value only reports that a route was found, not that navigation succeeded.
     */
    private int jump(Object param, boolean needFinishCurrent) {
        String route = getAppUrl(param);
        if (TextUtils.isEmpty(route)) return 0;

        MNavigatorHelper.INSTANCE.navigate(mActivity.get(), route, new HashMap<>(), null, () -> {
            if (needFinishCurrent && mActivity.get() != null) {
                mActivity.get().finish();
            }
            return null;
        });
        return 1;
    }

    /**
     * Expects a JSONObject, so any other argument type throws ClassCastException; optString gives
     * an empty string when msg is absent.
     */
    public String getAppUrl(Object param) {
        return ((JSONObject) param).optString("msg");
    }

    @JavascriptInterface
    public Object newApi(Object param) {
        return "1";
    }

    /**
     * Serializes the whole params object and stores it under the value of its key field in the
     * private native_store preferences; a missing key field stores under the empty-string key. The
     * handler is filed in the temp map and also answered here with the success payload.
     */
    @JavascriptInterface
    public void saveNativeStore(Object params, CompletionHandler callback) {
        saveTempArgListId(TempArgListWithsavenativestore, callback);
        JSONObject jsonObject = (JSONObject) params;
        String strVal = jsonObject.optString("key");
        SharedPreferences sp = mActivity.get().getSharedPreferences("native_store", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(strVal, jsonObject.toString());
        edit.apply();
        callback.complete(DefaultJson);
    }

    /**
     * Answers {"msg": stored}, where stored is the string saved by saveNativeStore or empty. The
     * result is never an empty string, so setResult completes a non-null handler even when the
     * lookup threw.
     */
    @JavascriptInterface
    public void getNativeStore(Object params, CompletionHandler callback) {
        JSONObject jsonObject = (JSONObject) params;
        JSONObject jsonObject1 = new JSONObject();
        try {
            String strVal = jsonObject.optString("key");
            SharedPreferences sp = mActivity.get().getSharedPreferences("native_store", Context.MODE_PRIVATE);
            String json = sp.getString(strVal, "");
            jsonObject1.put("msg", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(callback, jsonObject1.toString());
    }

    /**
     * Unlike getNativeStore, returns the stored string itself without the msg wrapper, or an empty
     * string when nothing is stored or the lookup fails.
     */
    @JavascriptInterface
    public String getNativeStoreSync(Object params) {
        String json = "";
        try {
            JSONObject jsonObject = (JSONObject) params;
            String strVal = jsonObject.optString("key");
            SharedPreferences sp = mActivity.get().getSharedPreferences("native_store", Context.MODE_PRIVATE);
            json = sp.getString(strVal, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A logged-in user gets the success payload at once. Otherwise the login page opens and the
     * handler is filed under TempArgListWithLogin only when toLoginPage runs the supplied
     * function; it is not answered here, so whoever handles that id must complete it.
     */
    @JavascriptInterface
    public void login(Object params, CompletionHandler callback) {
        if (!GlobalKt.isLogin()) {
            GlobalKt.toLoginPage(this, mActivity.get(), null, null, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    saveTempArgListId(TempArgListWithLogin, callback);
                    return null;
                }
            });
        } else {
            setResult(callback);
        }
    }

    /**
     * Returns {"msg":"1"} when logged in and {"msg":"0"} otherwise.
     */
    @JavascriptInterface
    public String isLoginSync(Object params) {

        HashMap<String, Object> hashMap = new HashMap<>();
        if (GlobalKt.isLogin()) {
            hashMap.put("msg", "1");
        } else {
            hashMap.put("msg", "0");
        }
        return JSONHelper.toJSONString(hashMap);
    }

    /**
     * Files the handler under TempArgListWithGetMsg and also answers at once with the current
     * user. With no user the answer is "{}", which is not empty and so is still delivered.
     */
    @JavascriptInterface
    public void getUserInfo(Object params, CompletionHandler callback) {

        saveTempArgListId(TempArgListWithGetMsg, callback);

        UserInfoBean user = GlobalKt.getCurrentUser().getValue();

        if (callback != null) {

            JSONObject userJson = new JSONObject();

            if (user != null) {
                try {
                    userJson.put("uid", user.getUid());
                    userJson.put("username", user.getUsername());
                    // sex is set only for gender 1 or 2; any other value leaves the key out.
                    if (1 == user.getGender()) {
                        userJson.put("sex", "男");
                    } else if (2 == user.getGender()) {
                        userJson.put("sex", "女");
                    }
                    userJson.put("telnumber", user.getMobile());
                    userJson.put("mac", BaseApp.Companion.getInstance().mac());
                    userJson.put("salf", user.getSalf());
                    userJson.put("jinbi", user.getExtcredits2());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            setResult(callback, userJson.toString());
        }
    }

    /**
     * Same fields and gender rule as getUserInfo, returned directly; "{}" when no user is set.
     */
    @JavascriptInterface
    public String getUserInfoSync(Object params) {

        JSONObject userJson = new JSONObject();
        UserInfoBean user = GlobalKt.getCurrentUser().getValue();
        if (user != null) {
            try {
                userJson.put("uid", user.getUid());
                userJson.put("username", user.getUsername());
                if (1 == user.getGender()) {
                    userJson.put("sex", "男");
                } else if (2 == user.getGender()) {
                    userJson.put("sex", "女");
                }
                userJson.put("telnumber", user.getMobile());
                userJson.put("mac", BaseApp.Companion.getInstance().mac());
                userJson.put("salf", user.getSalf());
                userJson.put("jinbi", user.getExtcredits2());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userJson.toString();
    }

    @JavascriptInterface
    public void setNaviName(Object params, final CompletionHandler callback) {


        JSONObject jsonObject = (JSONObject) params;
        final String msg = jsonObject.optString("msg");
        // 需要回主现场更新UI
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                jsCallBack.setTitle(msg);
            }
        });
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isSuccess", true);
        // The page is answered without waiting for the title change, which may still be queued on
        // the main thread.
        callback.complete(JSONHelper.toJSONString(hashMap));
    }

    /**
     * Shows msg as a long, centred toast and always reports success.
     */
    @JavascriptInterface
    public void toast(Object params, final CompletionHandler<String> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isSuccess", true);
        String data = JSONHelper.toJSONString(hashMap);
        JSONObject jsonObject = (JSONObject) params;
        String msg = jsonObject.optString("msg");
        CommonExKt.showToast(this, msg, true, Toast.LENGTH_LONG, Gravity.CENTER);
        callback.complete(DefaultJson);
    }

    //加密解密
    @JavascriptInterface
    public void getMacAddress(Object params, CompletionHandler callback) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("mac", BaseApp.Companion.getInstance().mac());
        setResult(callback, JSONHelper.toJSONString(hashMap));
    }

    /**
     * Returns {"msg": result} for the msg field run through ContentDecoder.encrypt; if that
     * throws, the error is logged and "{}" is returned.
     */
    @JavascriptInterface
    public String contentEncryptSync(Object params) {
        JSONObject jsonObject = (JSONObject) params;
        JSONObject josbObject = new JSONObject();
        try {
            String msg = jsonObject.optString("msg");
            String encrypt = ContentDecoder.encrypt(msg);
            josbObject.put("msg", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return josbObject.toString();
    }

    /**
     * Mirror of contentEncryptSync using ContentDecoder.decrypt, with the same "{}" result on
     * failure.
     */
    @JavascriptInterface
    public String contentDecryptSync(Object params) {
        JSONObject jsonObject = (JSONObject) params;
        JSONObject josbObject = new JSONObject();
        try {
            String msg = jsonObject.optString("msg");
            String encrypt = ContentDecoder.decrypt(msg);
            josbObject.put("msg", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return josbObject.toString();
    }

    /**
     * Callback form of contentEncryptSync; the handler receives "{}" when encryption fails.
     */
    @JavascriptInterface
    public void contentEncrypt(Object params, CompletionHandler callback) {
        JSONObject jsonObject = (JSONObject) params;
        JSONObject josbObject = new JSONObject();
        try {
            String msg = jsonObject.optString("msg");
            String encrypt = ContentDecoder.encrypt(msg);
            josbObject.put("msg", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(callback, josbObject.toString());
    }

    /**
     * Callback form of contentDecryptSync; the handler receives "{}" when decryption fails.
     */
    @JavascriptInterface
    public void contentDecrypt(Object params, CompletionHandler callback) {

        JSONObject jsonObject = (JSONObject) params;
        JSONObject josbObject = new JSONObject();
        try {
            String msg = jsonObject.optString("msg");
            String encrypt = ContentDecoder.decrypt(msg);
            josbObject.put("msg", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(callback, josbObject.toString());
    }


    /**
     * Three checks in order: no login opens the login page, an unverified phone shows a
     * phone-binding dialog, and only then is the handler filed under TempArgListWithFatie and the
     * post editor opened. The first two exits leave the handler neither answered nor filed. The
     * page's tagname field is passed on under the key tagName.
     */
    @JavascriptInterface
    public void makeFaTie(Object params, CompletionHandler callback) {

        if (!GlobalKt.isLogin()) {
            GlobalKt.toLoginPage(this, mActivity.get(), null, null, null);
            return;
        }

        if (!GlobalKt.isVerifyPhone()) {
            ZDialogHelper.showDialog("为了您的账号安全性、享受更多权益，请先绑定手机号", "温馨提示", "立即绑定", "取消", () -> {
                MNavigatorHelper.INSTANCE.navigate(mActivity.get(), "/user/bind_mobile_phone");
                return true;
            }, null);
            return;
        }

        saveTempArgListId(TempArgListWithFatie, callback);
        JSONObject jsonObject = (JSONObject) params;
        String fid = jsonObject.optString("fid");
        String channelName = jsonObject.optString("channelName");
        String tagname = jsonObject.optString("tagname");
        String tagcls = jsonObject.optString("tagcls");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("fid", fid);
        hashMap.put("channelName", channelName);
        hashMap.put("tagName", tagname);
        hashMap.put("tagcls", tagcls);
        MNavigatorHelper.INSTANCE.toPost(mActivity.get(), hashMap);
    }

    /**
     * Reply to the thread starter, comment dialog type 0; returns without answering if the
     * activity is gone.
     */
    @JavascriptInterface
    public void makeHuiTieLouZhu(Object params, CompletionHandler callback) {

        if (mActivity.get() == null) return;

        saveTempArgListId(TempArgListWithHuitieLouZhu, callback);
        JSONObject jsonObject = (JSONObject) params;
        comment(jsonObject, callback, 0);
    }

    /**
     * Reply to a floor, comment dialog type 1; otherwise the same as makeHuiTieLouZhu.
     */
    @JavascriptInterface
    public void makeHuiTieLouCeng(Object params, CompletionHandler callback) {
        if (mActivity.get() == null) return;

        saveTempArgListId(TempArgListWithHuitieLouCeng, callback);
        JSONObject jsonObject = (JSONObject) params;
        comment(jsonObject, callback, 1);
    }

    /**
     * Builds a CommentBean from the page's tid, pid, username, userid and title fields and opens
     * the reply dialog. The handler is completed with the reply data only on success; on failure
     * nothing is sent through this path, and the copy filed in the temp map stays.
     */
    private void comment(JSONObject jsonObject, CompletionHandler callback, int type) {

        String tid = jsonObject.optString("tid");
        String pid = jsonObject.optString("pid");
        String floors = jsonObject.optString("floor");
        String username = jsonObject.optString("username");
        String uid = jsonObject.optString("userid");
        String comment = jsonObject.optString("title");
        String fid = jsonObject.optString("fid");

        CommentBean commentBean = new CommentBean();
        commentBean.setTid(tid);
        commentBean.setPid(pid);
        commentBean.setAuthor(username);
        commentBean.setAuthorid(uid);
        commentBean.setComment(comment);

        ActionsImpl impl = new ActionsImpl(mActivity.get());
        impl.onReplyCallback(new Function3<Boolean, PostBean, Object, Unit>() {
            @Override
            public Unit invoke(Boolean isSuccess, PostBean post, Object data) {
                if (isSuccess) {
                    callback.complete(data);
                }
                return null;
            }
        });
        impl.showCommentDialog(type, commentBean);
    }

    /**
     * Shares to a WeChat chat; the handler is filed under TempArgListWithShareWeiXinF and also
     * answered by share once MobHelper reports.
     */
    @JavascriptInterface
    public void shareweixin(final Object params, final CompletionHandler callback) {

        JSONObject jsonObject = (JSONObject) params;
        String url = jsonObject.optString("url");
        String picurl = jsonObject.optString("picurl");
        String title = jsonObject.optString("title");
        String description = jsonObject.optString("description");

        saveTempArgListId(HyWebViewApi.TempArgListWithShareWeiXinF, callback);

        share(Wechat.NAME, callback, url, picurl, title, description);
    }

    /**
     * Same as shareweixin but to WeChat Moments, filed under TempArgListWithShareFriend.
     */
    @JavascriptInterface
    public void shareweixinfriends(Object params, CompletionHandler callback) {

        JSONObject jsonObject = (JSONObject) params;
        String url = jsonObject.optString("url");
        String picurl = jsonObject.optString("picurl");
        String title = jsonObject.optString("title");
        String description = jsonObject.optString("description");

        saveTempArgListId(HyWebViewApi.TempArgListWithShareFriend, callback);
        share(WechatMoments.NAME, callback, url, picurl, title, description);
    }

    /**
     * Files the handler under TempArgListWithShareWeiBo, then at once sends the failure payload
     * without sharing.
     */
    @JavascriptInterface
    public void shareToSinaWeiBo(Object param, CompletionHandler callback) {

        JSONObject jsonObject = (JSONObject) param;
        String title = jsonObject.optString("title");

        saveTempArgListId(HyWebViewApi.TempArgListWithShareWeiBo, callback);
        setErrorResult(callback);
    }




    /**
     * Maps the page fields onto MobShareBean (url becomes link, picurl becomes imgUrl). Success is
     * sent only for a non-null response whose success() is true; a null or unsuccessful response
     * and onFailure both send {"isSuccess":false}.
     */
    private void share(String name, CompletionHandler handler, String url,
                       String picurl, String title, String desc) {

        MobShareBean bean = new MobShareBean();
        bean.setTitle(title);
        bean.setDesc(desc);
        bean.setLink(url);
        bean.setImgUrl(picurl);

        MobHelper.share(name, bean, new ResultBack<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) throws Exception {
                if (response != null && response.success()) {
                    setResult(handler);
                } else {
                    setErrorResult(handler);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                setErrorResult(handler);
            }
        });
    }


    /**
     * Creates the shared map on first use and returns that same instance afterwards.
     */
    public static HashMap<Integer, CompletionHandler> getArgListIdTempMap() {

        if (argListTempMap != null) return argListTempMap;
        argListTempMap = new HashMap<Integer, CompletionHandler>();
        return argListTempMap;
    }

    /**
     * Returns the handler filed under argListId and removes it, so each filed handler can be
     * fetched once; null if none is filed.
     */
    public static CompletionHandler findTempArgListId(Integer argListId) {
        CompletionHandler callback = getArgListIdTempMap().get(argListId);
        if (callback != null) {
            getArgListIdTempMap().remove(argListId);
        }
        return callback;
    }

    private void saveTempArgListId(Integer argListId, CompletionHandler callback) {
        getArgListIdTempMap().put(argListId, callback);
    }

    /**
     * A null handler or an empty message is dropped, so the page gets no answer in those cases.
     */
    private void setResult(CompletionHandler callback, String msg) {

        if (callback != null && !TextUtils.isEmpty(msg)) {
            callback.complete(msg);
        }
    }

    private void setResult(CompletionHandler callback) {

        if (callback != null) {
            callback.complete(DefaultJson);
        }
    }

    private void setErrorResult(CompletionHandler callback) {

        if (callback != null) {
            callback.complete("{\"isSuccess\":false}");
        }
    }

    /**
     * Runs r inline when already on the main thread, otherwise posts it to the main-looper handler
     * to run later. JavascriptInterface calls arrive on a background thread, which is why
     * setNaviName goes through here.
     */
    public void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    /**
     * Supplied by the host for in-page back handling; setBackToNative and pop pass its return
     * values straight back to the page.
     */
    public interface BackDelegate{
        public int setBackToNative();
        public int pop();
    }
}
