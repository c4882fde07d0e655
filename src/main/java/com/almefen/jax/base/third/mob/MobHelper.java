/*
 * Wraps the Mob SDKs for three jobs: sharing content, third-party login and carrier one-key login.
 * init should run first, because it grants privacy consent and registers the app with MobSDK.
 * share and shareImage act only when the granted status reads 1. Share and login calls fill in
 * parameters, attach a listener and hand off to ShareSDK, and results come back later through
 * ResultBack. getCallback builds the share listener and thirdLogin builds its own, and each
 * forwards just the first of complete, error or cancel.
 */
package com.almefen.jax.base.third.mob;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.utils.QQClientNotExistException;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatFavoriteNotSupportedException;

import com.almefen.jax.base.bean.BaseResponse;
import com.almefen.jax.base.bean.MobShareBean;
import com.almefen.jax.base.common.ResultBack;
import com.almefen.jax.base.utils.json.JSONHelper;
import com.almefen.jax.base.utils.log.ZLog;
import com.mob.MobSDK;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class MobHelper {

    public static void init(Context context) {
        // Consent is submitted before init, so the SDK already sees privacy granted when it
        // starts.
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    /**
     * Any exception while closing the one-key login page is printed and swallowed, so callers get
     * no sign of failure.
     */
    public static void finishOAuthPage() {
        try {
            SecVerify.finishOAuthPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds share params from mobShareBean and sends them to the platform named by name. When the
     * privacy status is anything but 1, the method returns without ever calling resultBack.
     */
    public static void share(String name, MobShareBean mobShareBean, ResultBack<BaseResponse<String>> resultBack) {
        int status = MobSDK.getPrivacyGrantedStatus();
        if (status == 1) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // Type 4 is what separates this from shareImage, which sets type 2 and is otherwise
            // the same.
            shareParams.setShareType(4);
            shareParams.setImageData(mobShareBean.getBitmap());
            shareParams.setTitle(mobShareBean.getTitle());
            // Moments gets the timeline tag and every other platform gets appMessage; a link
            // ending ?id=7 becomes ?id=7&shareType=timeline. The suffix begins with &, so the link
            // should already carry a query string.
            if (WechatMoments.NAME.equals(name)) {
                shareParams.setUrl(mobShareBean.getLink() + "&shareType=timeline");
            } else {
                shareParams.setUrl(mobShareBean.getLink() + "&shareType=appMessage");
            }
            shareParams.setText(mobShareBean.getDesc());
            // An unknown name yields null here, which is reported as failure code -4044 instead of
            // a share.
            Platform weChat = ShareSDK.getPlatform(name);
            if (weChat != null) {
                // The listener is set before share() because results arrive only through it.
                weChat.setPlatformActionListener(getCallback(resultBack));
                weChat.share(shareParams);
            } else {
                resultBack.onFailure(-4044, "未找到分享途径");
            }
        }
    }

    /**
     * Follows the same flow as share but with share type 2; the URL and text are still set.
     */
    public static void shareImage(String name, MobShareBean mobShareBean, ResultBack<BaseResponse<String>> resultBack) {
        int status = MobSDK.getPrivacyGrantedStatus();
        if (status == 1) {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setShareType(2);
            shareParams.setImageData(mobShareBean.getBitmap());
            shareParams.setTitle(mobShareBean.getTitle());
            if (WechatMoments.NAME.equals(name)) {
                shareParams.setUrl(mobShareBean.getLink() + "&shareType=timeline");
            } else {
                shareParams.setUrl(mobShareBean.getLink() + "&shareType=appMessage");
            }
            shareParams.setText(mobShareBean.getDesc());
            Platform weChat = ShareSDK.getPlatform(name);
            if (weChat != null) {
                weChat.setPlatformActionListener(getCallback(resultBack));
                weChat.share(shareParams);
            } else {
                resultBack.onFailure(-4044, "未找到分享途径");
            }
        }
    }

    /**
     * Opens the SDK share panel using the bean's image URL rather than its bitmap, and does not
     * check the privacy status. It is shown with the context MobSDK holds, so init should have run
     * first.
     */
    public static void oneKeyShare(String name, MobShareBean mobShareBean, ResultBack<BaseResponse<String>> resultBack) {
        OnekeyShare oneKeyShare = new OnekeyShare();

        oneKeyShare.setTitle(mobShareBean.getTitle());
        oneKeyShare.setText(mobShareBean.getDesc());
        oneKeyShare.setImageUrl(mobShareBean.getImgUrl());
        oneKeyShare.setUrl(mobShareBean.getLink());
        oneKeyShare.setCallback(getCallback(resultBack));
        // 启动分享GUI
        oneKeyShare.show(MobSDK.getContext());
    }

    /**
     * shareToMoments and shareToWeChat only fix the platform name passed to share.
     */
    public static void shareToMoments(MobShareBean mobShareBean, ResultBack<BaseResponse<String>> resultBack) {
        share(WechatMoments.NAME, mobShareBean, resultBack);
    }

    public static void shareToWeChat(MobShareBean mobShareBean, ResultBack<BaseResponse<String>> resultBack) {
        share(Wechat.NAME, mobShareBean, resultBack);
    }


    /**
     * 是否支持一键登录
     */
    public static void preVerify(ResultBack<Boolean> resultBack) {
        // 检测设备是否支持一键登录
        if (!SecVerify.isVerifySupport()) {
            // When verification is unsupported, resultBack receives a failure.
            if (resultBack != null) {
                resultBack.onFailure(-1, "不支持一键登录");
            }
            // Returning here skips SecVerify.preVerify, so the caller gets exactly one failure
            // with code -1.
            return;
        }
        // 支持一键登录
        Log.i("Mob-SecVerify", "preVerify: 支持一键登录");
        // Pre-verification finishes asynchronously, and resultBack hears the outcome in one of the
        // two methods below.
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // 预登录成功
                ZLog.i("预登录成功");
                if (resultBack != null) {
                    // An exception thrown by onSuccess is printed and not turned into onFailure,
                    // unlike in the share and login listeners.
                    try {
                        resultBack.onSuccess(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                // 预登录失败
                ZLog.e("预登录失败", JSONHelper.toJSONString(e));
                if (resultBack != null) {
                    // The message joins text and cause with a semicolon; an error with message x
                    // and no cause gives "x;null".
                    resultBack.onFailure(e.getCode(), e.getMessage() + ";" + e.getCause());
                }
            }
        });
    }

    /**
     * Starts login on the platform named which; user data arrives in the listener, not as a return
     * value.
     */
    public static void thirdLogin(ResultBack<BaseResponse<MobExportData>> resultBack, String which) {
        Platform mPlatform = ShareSDK.getPlatform(which);
        // Clears the platform's stored account first, so data from an earlier login is not reused.
        mPlatform.removeAccount(true);
        mPlatform.SSOSetting(false);
        // 获取数据回调
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            // 保证只回调一次
            private boolean isCallback = false;

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (isCallback) {
                    return;
                }
                isCallback = true;
                try {
                    // The logging has its own try block, so a failure while logging cannot stop
                    // resultBack from being called.
                    ZLog.d("等三方登录：" + JSONHelper.toJSONString(platform.getDb().exportData()));
                    ZLog.d("等三方登录：" + JSONHelper.toJSONString(platform.getDb()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Export data is turned into JSON and back to map it onto MobExportData, and a
                    // parse exception becomes onFailure with code -1.
                    resultBack.onSuccess(new BaseResponse<MobExportData>(1, "登录成功", JSONHelper.parseObject(JSONHelper.toJSONString(platform.getDb().exportData()), MobExportData.class)));
                } catch (Exception e) {
                    resultBack.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (isCallback) {
                    return;
                }
                isCallback = true;
                String errMsg;
                if (throwable instanceof WechatClientNotExistException) {
                    errMsg = "未找到微信客户端";
                } else if (throwable instanceof WechatFavoriteNotSupportedException) {
                    errMsg = "无法进行收藏";
                } else if (throwable instanceof QQClientNotExistException) {
                    errMsg = "未找到QQ客户端";
                } else errMsg = "登录失败";

                // The action value is passed as the error code, with a message chosen by the
                // exception type.
                resultBack.onFailure(action, errMsg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (isCallback) {
                    return;
                }
                isCallback = true;
                // A cancelled login reports code -2.
                resultBack.onFailure(-2, "登录取消");
            }
        });
        // showUser starts the authorization whose outcome fires the listener above.
        mPlatform.showUser(null);
    }

    public static void wechatLogin(ResultBack<BaseResponse<MobExportData>> resultBack) {
        thirdLogin(resultBack, Wechat.NAME);
    }

    public static void qqLogin(ResultBack<BaseResponse<MobExportData>> resultBack) {
        thirdLogin(resultBack, QQ.NAME);
    }

    public static void sinaWeiboLogin(ResultBack<BaseResponse<MobExportData>> resultBack) {
        thirdLogin(resultBack, SinaWeibo.NAME);
    }

    /**
     * callback may be null and is handed to SecVerify.verify as is.
     */
    public static void verifyWithToken(@Nullable GetTokenCallback callback) {
        // 授权页回调只记录日志
        SecVerify.verify((code, msg) -> ZLog.i("ZMob", String.format("code=%1s, msg=%2s", code, msg)), callback);
    }

    /**
     * A new listener is made per call, so the once-only flag belongs to a single share and is not
     * shared across shares. Success carries code 1 with an empty string, and cancel reports -2.
     */
    private static PlatformActionListener getCallback(ResultBack<BaseResponse<String>> resultBack) {
        return new PlatformActionListener() {
            // 保证只回调一次
            private boolean isCallback = false;

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (isCallback) {
                    return;
                }
                isCallback = true;
                try {
                    resultBack.onSuccess(new BaseResponse<String>(1, "分享成功", ""));
                } catch (Exception e) {
                    // If onSuccess throws, the same caller then gets onFailure with code -1.
                    resultBack.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (isCallback) {
                    return;
                }
                isCallback = true;
                // Logs the platform, action and raw error message before the caller gets a shorter
                // message.
                ZLog.e(String.format("platform=%1s, code=%2s, error=%3s", platform.getName(), action, throwable.getMessage()));
                String errMsg;
                if (throwable instanceof WechatClientNotExistException) {
                    errMsg = "未找到微信客户端";
                } else if (throwable instanceof WechatFavoriteNotSupportedException) {
                    errMsg = "无法进行收藏";
                } else if (throwable instanceof QQClientNotExistException) {
                    errMsg = "未找到QQ客户端";
                } else errMsg = "分享失败";
                resultBack.onFailure(action, errMsg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (isCallback) {
                    return;
                }
                isCallback = true;
                resultBack.onFailure(-2, "分享取消");
            }
        };
    }

    /**
     * 提交隐私合规状态
     */
    public static void submitPolicyGrantResult() {
        // Repeats the consent call from init and can be called on its own to report consent.
        MobSDK.submitPolicyGrantResult(true);
    }
}
