/*
 * Wraps one shared WeChat SDK handle for login, sharing, mini-program launch and payment, and
 * receives the SDK's replies as its event handler. Login and share methods check the install and,
 * for login and timeline shares, the client's API level; they report 3 or 4 on those failures and
 * 2 if sendReq fails, and otherwise park the callback in currentHYHYCallBack. onResp later
 * completes and clears that callback, and passes pay replies to a separate pay callback. An auth
 * reply must echo login's random state before its code is traded for tokens on a worker thread and
 * handed to UserManager.
 */
package com.almefen.social.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.util.HttpQuery;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.beans.WXPayBean;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HYHYWeixin implements IWXAPIEventHandler {

    /**
     * Assigned only in the constructor, so every request here and the entry activity's
     * handleIntent use this same handle.
     */
    private IWXAPI api;
    /**
     * Callback of the last login or share whose sendReq succeeded; onResp or the token exchange
     * calls it once and sets it to null, so a later reply finds nothing to notify.
     */
    private HYHYShare.HYHYShareCallBack currentHYHYCallBack;

    /**
     * Set by login and handed to UserManager during the token exchange.
     */
    Activity activity;


    /**
     * Set by sendPayReq or setWXPayCallback; unlike the share callback it is not cleared after a
     * reply, so it stays until replaced.
     */
    private IWXPayCallback mIWXPayCallback;

    /**
     * The installed client must report getWXAppSupportAPI at or above this value for login and
     * timeline sharing; a lower value yields code 4.
     */
    private static final int MIN_TIMELINE_SUPPORT_API_LEVEL = 553779201;//wxsdk=0x21020001

    /**
     * These three are changed only through their setters; the token exchange keeps its values in
     * locals and does not write them.
     */
    private String mOpenid;
    private String mAccessToken;
    private String mUnionid;

    /**
     * State sent with the most recent auth request; an auth reply carrying any other state, or
     * arriving before any login, is rejected with code 1.
     */
    private String mAuthState;


    private static HYHYWeixin weixin;


    /**
     * The context is used only on the first call, which creates the handle and registers the app
     * id; later calls return the same instance and ignore the argument.
     */
    public static HYHYWeixin getInstance(Context context) {
        if (weixin == null) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
            weixin = new HYHYWeixin(api);
        }
        return weixin;
    }

    private HYHYWeixin(IWXAPI api) {
        this.api = api;
    }


    public IWXAPI getApi() {
        return api;
    }

    public String getmAccessToken() {
        return mAccessToken;
    }

    public void setmAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public void setmOpenid(String mOpenid) {
        this.mOpenid = mOpenid;
    }

    public String getmUnionid() {
        return mUnionid;
    }

    public void setmUnionid(String mUnionid) {
        this.mUnionid = mUnionid;
    }

    /**
     * Same threshold test that login and the timeline shares apply: true when the client's level
     * is at least the minimum.
     */
    public boolean isWXAppSupportAPI() {
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= MIN_TIMELINE_SUPPORT_API_LEVEL;
    }

    //授权登录
    public boolean login(HYHYShare.HYHYShareCallBack hyhyShareCallBack, Activity mActivity) {
        // Stored before any check, so even a login that fails early replaces the activity later
        // passed to UserManager.
        this.activity = mActivity;
        if (!api.isWXAppInstalled()) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 3);
            }
            return false;
        }

        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion < MIN_TIMELINE_SUPPORT_API_LEVEL) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 4);
            }
            return false;
        }


        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh state for each attempt, so a reply to an earlier request no longer matches.
        mAuthState = newAuthState();
        req.state = mAuthState;
        boolean success = api.sendReq(req);
        if (!success) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 2);
            }
            return false;
        }
        // Stored only after sendReq succeeds, so a failed send never leaves a callback waiting.
        currentHYHYCallBack = hyhyShareCallBack;

        return true;
    }


    /**
     * Sixteen random bytes, each written as two lowercase hex digits, give a 32-character string;
     * for example byte 10 becomes "0a" and byte -1 becomes "ff".
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Requests coming from the client are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Success replies are routed by command type; an ERR_OK reply of any type outside the
        // switch does nothing.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

            switch (baseResp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    // 用户同意
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    // Checked before the code is used; a mismatch fails and clears the pending
                    // callback without contacting the server.
                    if (mAuthState == null || !mAuthState.equals(authResp.state)) {
                        if (currentHYHYCallBack != null) {
                            currentHYHYCallBack.onComplete(false, 1);
                        }
                        currentHYHYCallBack = null;
                        break;
                    }
                    String code = authResp.code;
                    // The exchange runs off this thread, and the callback stays set until the
                    // exchange finishes.
                    getAccessTokenFromWeiXin(code);
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    if (currentHYHYCallBack != null) {
                        currentHYHYCallBack.onComplete(true, 0);
                        currentHYHYCallBack = null;
                    }
                    break;
                // Payment success goes only to the pay callback; currentHYHYCallBack is left as it
                // is.
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    if (mIWXPayCallback != null) {
                        mIWXPayCallback.onPayResult(true, baseResp);
                    }
                    break;
            }

        } else {
            // Every failed or cancelled reply, a pay reply included, completes the pending login
            // or share callback with code 1 and clears it.
            if (currentHYHYCallBack != null) {
                currentHYHYCallBack.onComplete(false, 1);
            }
            currentHYHYCallBack = null;

            // Pay failures also reach the pay callback with the raw reply, so its errCode can be
            // read there.
            if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (mIWXPayCallback != null) {
                    mIWXPayCallback.onPayResult(false, baseResp);
                }
            }
        }
    }


    //跳转微信小程序 使用 userName 默认为模版小程序
    public void pushWeChatApplet(String path) {
        //模版跳转微信小程序id
        pushWeChatApplet(path, "YOUR_MINI_PROGRAM_ID");
    }

    /**
     * A null or empty userName falls back to the default id, and the release build is always
     * requested; the sendReq result is ignored and no callback is stored.
     */
    public void pushWeChatApplet(String path, String userName) {
        //模版跳转微信小程序id
        if (TextUtils.isEmpty(userName)) {
            userName = "YOUR_MINI_PROGRAM_ID";
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /*
     * 调起微信支付
     */
    public void sendPayReq(WXPayBean wxPayBean, IWXPayCallback callback) {
        if (api == null) {
            Log.e("WXSdk", "WXApi is null.");
            return;
        }

        // Stored before sending, so it is in place when onResp delivers the result.
        setWXPayCallback(callback);
        PayReq payRequest = new PayReq();
        payRequest.appId = wxPayBean.getAppId();
        payRequest.partnerId = wxPayBean.getPartnerId();
        payRequest.prepayId = wxPayBean.getPrepayId();
        payRequest.nonceStr = wxPayBean.getNonceStr();
        payRequest.timeStamp = wxPayBean.getTimestamp();
        payRequest.packageValue = wxPayBean.getPackageName();
        payRequest.sign = wxPayBean.getSign();
        payRequest.extData = wxPayBean.getExtData();

        api.sendReq(payRequest);
    }

    public void setWXPayCallback(IWXPayCallback callback) {
        mIWXPayCallback = callback;
    }

    /**
     * Runs on a new thread. If the query returns null, or the JSON fails to parse, (false, 1) is
     * reported on the main thread and currentHYHYCallBack is cleared. Missing keys reach userLoginWithWeChatToken as
     * empty strings, because optString returns "" for them.
     */
    private void getAccessTokenFromWeiXin(final String code) {
        // A separate thread keeps the blocking HTTP query off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                //获取access_token
                map.put("appid", "YOUR_WX_APP_ID");
                map.put("secret", "YOUR_WX_APP_SECRET");
                map.put("code", code);
                map.put("grant_type", "authorization_code");
                // Trades the one-time auth code for tokens with a GET that carries app id, secret,
                // code and grant_type.
                String result = HttpQuery.httpNewGetQuery("https://api.weixin.qq.com/sns/oauth2/access_token", map);
                if (result != null) {
                    try {
                        JSONObject mJsonObject = new JSONObject(result);
                        String access_token = mJsonObject.optString("access_token");
                        String refresh_token = mJsonObject.optString("refresh_token");
                        String openid = mJsonObject.optString("openid");
                        String unionid = mJsonObject.optString("unionid");
                        // Only UserManager's success flag matters: the stored callback gets (true,
                        // 0) or (false, 1), its result string is ignored, and the callback is then
                        // cleared.
                        UserManager.sharedUserManager(ZstjApp.getInstance()).userLoginWithWeChatToken(access_token, unionid, openid, new UserManager.UserManagerCallBack() {
                            @Override
                            public void onComplete(boolean success, String result) {
                                if (success) {
                                    if (currentHYHYCallBack != null) {
                                        currentHYHYCallBack.onComplete(true, 0);
                                    }
                                } else {
                                    if (currentHYHYCallBack != null) {
                                        currentHYHYCallBack.onComplete(false, 1);
                                    }
                                }

                                currentHYHYCallBack = null;
                            }
                        }, activity);
                    } catch (Exception e) {
                        Log.e("解析出错", String.valueOf(e.getMessage()));
                        reportLoginFailure();
                    }
                } else {
                    reportLoginFailure();
                }
            }
        }).start();
    }

    private void reportLoginFailure() {
        // Posts to the main thread so the failure callback runs there instead of on the worker
        // thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (currentHYHYCallBack != null) {
                currentHYHYCallBack.onComplete(false, 1);
            }
            currentHYHYCallBack = null;
        });
    }


    /**
     * For example "img" at time 12345 gives "img12345"; a null type gives just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Shared by both page shares: the caller sets the scene, then this builds a webpage message
     * with the title, a description cut to 100 chars and the thumbnail, and stores the callback
     * only if sendReq succeeds.
     */
    private boolean sendAPageWithReq(String pageTitle, String pageContent, String url, Bitmap miniImage, HYHYShare.HYHYShareCallBack hyhyShareCallBack, SendMessageToWX.Req req) {


        req.transaction = "" + System.currentTimeMillis();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        req.message = msg;
        msg.title = pageTitle; //标题
        msg.description = limitSizeOfDes(pageContent); //内容

        msg.setThumbImage(miniImage);
        boolean success = api.sendReq(req);
        if (!success) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 2);
            }
            return false;
        }
        currentHYHYCallBack = hyhyShareCallBack;
        return true;


    }

    //用于截取分享内容的长度到100个字符
    private String limitSizeOfDes(String des) {
        // Null is returned as is; a 150-char text keeps its first 100 chars, while a 100-char text
        // comes back unchanged.
        if (des == null) {
            return des;
        }

        if (des.length() > 100) {
            return des.substring(0, 100);
        }
        return des;
    }


    /**
     * The text serves as its own title and description; the caller sets the scene and does any
     * install or level checks.
     */
    private boolean sendATextWithReq(String text, HYHYShare.HYHYShareCallBack hyhyShareCallBack, SendMessageToWX.Req req) {

        req.transaction = "" + System.currentTimeMillis();

        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage(textObject);
        req.message = msg;
        msg.title = text;
        msg.description = text;

        boolean success = api.sendReq(req);
        if (!success) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 2);
            }
            return false;
        }
        currentHYHYCallBack = hyhyShareCallBack;

        return true;
    }


    /*
    分享一条消息数据到朋友
     */
    public boolean sendATextToFriend(String content, HYHYShare.HYHYShareCallBack hyhyShareCallBack) {
        // Chat shares check only the install, not the API level.
        if (!api.isWXAppInstalled()) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 3);
            }
            return false;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return sendATextWithReq(content, hyhyShareCallBack, req);
    }


    /*
       分享一条消息数据到朋友圈
      */
    public boolean sendATextToFriends(String content, HYHYShare.HYHYShareCallBack hyhyShareCallBack) {
        if (!api.isWXAppInstalled()) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 3);
            }
            return false;
        }

        // Timeline shares also need the minimum level, so an older client gets code 4.
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion < MIN_TIMELINE_SUPPORT_API_LEVEL) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 4);

            }
            return false;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        return sendATextWithReq(content, hyhyShareCallBack, req);

    }


    /*
  分享一个网页到朋友
   */
    public boolean sendAPageToFriend(String pageTitle, String pageContent, String url, Bitmap miniImage, HYHYShare.HYHYShareCallBack hyhyShareCallBack) {
        if (!api.isWXAppInstalled()) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 3);
            }
            return false;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return sendAPageWithReq(pageTitle, pageContent, url, miniImage, hyhyShareCallBack, req);

    }

    /*
     分享一个网页到朋友圈
     */
    public boolean sendAPageToFriends(String pageTitle, String pageContent, String url, Bitmap miniImage, HYHYShare.HYHYShareCallBack hyhyShareCallBack) {
        if (!api.isWXAppInstalled()) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 3);
            }
            return false;
        }

        // Same level gate as the text timeline share.
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion < MIN_TIMELINE_SUPPORT_API_LEVEL) {
            if (hyhyShareCallBack != null) {
                hyhyShareCallBack.onComplete(false, 4);

            }
            return false;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        return sendAPageWithReq(pageTitle, pageContent, url, miniImage, hyhyShareCallBack, req);

    }


    /*
    发送图片数据到朋友圈
     */
    public void sendImageToFriendsCircle(Bitmap bitmap, final HYHYShare.HYHYShareCallBack hyhyShareCallBack) {

        // Scaling and encoding run on a pool thread and only the result hops back to the main
        // thread; no install or level check runs here, so only a failed sendReq reports code 2.
        SimpleThreadPool.newInstance().execute(() -> {
                    Bitmap bmp = BitmapUtils.getZoomImage(bitmap, 10240.0);
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();

            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                    Bitmap  thrum = BitmapUtils.getZoomImage(thumbBmp, 32.0);
            msg.thumbData = BitmapUtils.bitmapToByteArray(thrum, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            boolean success = api.sendReq(req);

            // The caller's bitmap is recycled as well, so it must not be used after this call.
            bitmap.recycle();
            bmp.recycle();
                    thumbBmp.recycle();
            // On success the callback is stored for onResp; on failure it gets code 2 and nothing
            // is stored.
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (!success) {
                    if (hyhyShareCallBack != null) {
                        hyhyShareCallBack.onComplete(false, 2);
                    }
                } else {
                    currentHYHYCallBack = hyhyShareCallBack;
                }
            });
        });

    }

}
