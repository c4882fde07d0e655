/*
 * Wraps MobSDK SecVerify one-click phone login in static helpers that turn SDK callbacks into
 * ResultBack calls. preVerify checks device support first and reports success with an empty
 * VerifyBean. verify and verify1 report success with a VerifyBean filled from the SDK result. On
 * every failure path the exception code is forwarded along with its message and cause, joined by a
 * semicolon. Each helper skips the callback when resultBack is null, and an exception thrown from
 * onSuccess is caught and printed instead of reaching the SDK.
 */
package com.almefen.view.third.mob;

import android.content.Context;
import android.util.Log;

import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.StringUtil;
import com.mob.MobSDK;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import com.orhanobut.logger.Logger;

public class MobHelper {

    public static void init(Context context){
        MobSDK.init(context);
    }

    /**
     * 预登录，成功时回调一个空的VerifyBean
     */
    public static void preVerify(ResultBack<VerifyBean> resultBack){
        //查看是否支持一键登录,不支持直接返回
        if (!SecVerify.isVerifySupport()) {
            // When one-click login is not supported, resultBack receives a failure.
            if(resultBack!=null){
                resultBack.onFailure(-1,"不支持一键登录");
            }
            return;
        }
        Log.i("Mob-SecVerify", "preVerify: 支持一键登录");
        // Only reached once support is confirmed, so from here the SDK callback alone decides
        // success or failure.
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                Logger.d("预登录成功");
                if(resultBack!=null){
                    try {
                        // The empty bean's three fields all stay null, because pre-verification
                        // returns no tokens.
                        resultBack.onSuccess(new VerifyBean());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                Logger.e("预登录失败::"+StringUtil.toJSONString(e));
                //预登录失败，回调错误信息
                if(resultBack!=null){
                    // A message "timeout" with no cause is sent as "timeout;null", because a null
                    // cause is concatenated as the text null.
                    resultBack.onFailure(e.getCode(),e.getMessage()+";"+e.getCause());
                }
            }
        });

    }

    //提交用户同意隐私授权
    public static void submitPolicyGrantResult(Context context){
        // Reports privacy consent to MobSDK as granted each time it is called.
        MobSDK.submitPolicyGrantResult(true, null);
    }


    /**
     * 本机号码一键校验
     */
    public static void verify(ResultBack<VerifyBean> resultBack){
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onComplete(VerifyResult data) {
                if(resultBack!=null){
                    try {
                        resultBack.onSuccess(new VerifyBean(data.getOpToken(),data.getToken(),data.getOperator()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                //验证失败，回调错误信息给应用
                if(resultBack!=null){
                    resultBack.onFailure(e.getCode(),e.getMessage()+";"+e.getCause());
                }
            }

            // resultBack receives nothing when the user switches to another login or cancels, so a
            // caller waiting on it gets neither success nor failure.
            @Override
            public void onOtherLogin() {

            }

            @Override
            public void onUserCanceled() {

            }
        });
    }


    public static void verify1(ResultBack<VerifyBean> resultBack){
        // This first callback only logs the code and message it is given and closes the waiting
        // dialog through HMDialogHelper, while results arrive through the GetTokenCallback below.
        SecVerify.verify((code, msg) -> {
            // code是错误码，msg是错误信息
            Logger.t("ZMob").d(String.format("code=%1s, msg=%2s", code, msg));
            HMDialogHelper.with().waitingDismiss();
        }, new GetTokenCallback() {
            @Override
            public void onFailure(VerifyException e) {
                if(resultBack!=null){
                    resultBack.onFailure(e.getCode(),e.getMessage()+";"+e.getCause());
                }
            }

            @Override
            public void onComplete(VerifyResult data) {
                if(resultBack!=null){
                    try {
                        resultBack.onSuccess(new VerifyBean(data.getOpToken(),data.getToken(),data.getOperator()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }



}
