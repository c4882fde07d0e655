/*
 * Shows the code-entry screen reached after a code was sent to a phone number, counts down until a
 * resend is allowed, and checks the entered code. newInstance stores the phone and type in the
 * arguments, getCustomArguments reads them back, and init starts the countdown and waits for the
 * input view to report a complete code. The type picks the path. Reset forwards to
 * ResetPasswordFragment without a server check. Bind calls "bindphone", refreshes user info and
 * then finishes the activity. Any other value calls "ycodereg", saves the returned user, and then
 * either moves on to avatar upload or finishes.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.widgets.HMCodeInputView;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

public class IdentifyingCodeFragment extends HMBaseFragment {

    /**
     * Argument keys shared by newInstance and getCustomArguments, so both must use the same
     * strings.
     */
    private static final String ARG_PHONE = "phone";
    private static final String ARG_TYPE = "type";

    @BindView(R.id.identifying_code_tip)
    TextView mTipTv;
    @BindView(R.id.identifying_code_resend)
    TextView mResendBtn;
    @BindView(R.id.identifying_code_et)
    HMCodeInputView mCodeEt;

    //倒计时
    private CountDownTimer mTimer;

    private String mPhone;
    /**
     * Holds one of the Type values; it stays 0 (TYPE_LOGIN) when no argument is given, which sends
     * a finished code to the "ycodereg" check.
     */
    private int mType;

    /**
     * Disables the resend button for the length of the request; both callbacks enable it again,
     * whatever the outcome.
     */
    private void getIdentifyingCode(String apiName) {
        mResendBtn.setEnabled(false);
        UserModel.getIdentifyingCode(apiName, mPhone, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.d(e.getMessage());
                mResendBtn.setEnabled(true);
                showToast("验证码发送失败，请稍候重试");
            }

            @Override
            public void onSuccess(Request request, String result) {
                Logger.d(result);
                ApiResult apiResult = StringUtil.JsonParseObject(result, ApiResult.class);
                // A response that parses to null is handled like a failure and gets the generic
                // message.
                if (apiResult != null) {
                    if (apiResult.isSuccess()) {
                        IdentifyingCodeFragment.this.showToast("验证码已发送");
                    } else {
                        // A server message takes priority; code 913 gets its own occupied-number
                        // text only when that message is empty.
                        if (TextUtils.isEmpty(apiResult.getMsg())) {
                            if (apiResult.getCode() == 913) {
                                showToast("该手机号已被占用");
                            } else {
                                showToast("验证码发送失败，请稍候重试");
                            }
                        } else {
                            showToast(apiResult.getMsg());
                        }
                    }
                } else {
                    showToast("验证码发送失败，请稍候重试");
                }
                mResendBtn.setEnabled(true);
            }
        });
    }

    public static IdentifyingCodeFragment newInstance(String phone, int type) {
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        args.putInt(ARG_TYPE, type);
        IdentifyingCodeFragment fragment = new IdentifyingCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The timer is built on the first call and reused afterwards; each call starts it with the
     * full BasicLoginActivity.COUNT_DOWN duration.
     */
    private void startCountDown() {
        if (mTimer == null) {
            mTimer = new CountDownTimer(BasicLoginActivity.COUNT_DOWN, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining time, so 59,400 ms left shows
                    // "59s".
                    mResendBtn.setText("重新发送：" + millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    mResendBtn.setEnabled(true);
                    mResendBtn.setText("重新发送");
                }
            };
        }
        mTimer.start();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_identifying_code, container, false);
    }

    @Override
    protected void getCustomArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mPhone = args.getString(ARG_PHONE);
            // A missing type defaults to 0, which is TYPE_LOGIN.
            mType = args.getInt(ARG_TYPE, 0);
        }
    }

    public int getType() {
        return mType;
    }

    @Override
    protected void init() {
        startCountDown();
        mTipTv.setText("已发送验证码至：" + mPhone);
        // Focus goes to the first digit box so that typing starts there.
        EditText editText = mCodeEt.getEditTexts().get(0);
        editText.requestFocus();
        mCodeEt.requestLayout();
        // Runs after layout, because getWidth is 0 before measurement. For example, width 600,
        // padding 10 and 6 boxes give (600 - 10*2*5) / 6 = 500 / 6 = 83 px per box.
        mCodeEt.post(() -> {
            int w = (mCodeEt.getWidth() - mCodeEt.getPaddingPx() * 2 * (mCodeEt.getEtNumber() - 1)) / mCodeEt.getEtNumber();
            mCodeEt.setEtWidth(w);
        });
        // A finished code is ignored when no page listener is set.
        mCodeEt.setOnCodeFinishListener(code -> {
            if (onChangePageListener != null) {
                // The reset path does not send the code to the server here.
                if (mType == Type.TYPE_RESET) {//重置密码
                    onChangePageListener.onForward(new ResetPasswordFragment());
                } else if (mType == Type.TYPE_BIND) {
                    showLoading();
                    verifyCode(code, "bindphone");
                } else {
                    showLoading();
                    verifyCode(code, "ycodereg");
                }
            }
        });
    }

    /**
     * The caller has already shown the loading dialog; each branch below hides it. On the bind
     * path it is hidden right after the user-info refresh starts, not after it ends.
     */
    private void verifyCode(String code, String apiName) {
        UserModel.verifyCode(getActivity(), apiName, mPhone, code, new ResultBack<String>() {
            @Override
            public void onFailure(int status, String message) {
                hideDialog();
                if (TextUtils.isEmpty(message)) {
                    showToast("验证失败，请重新验证");
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                if ("bindphone".equals(apiName)) {
                    // The bind flow finishes only after the refresh succeeds; a failed refresh is
                    // reported through onFailure with status -1, which shows its message or the
                    // default text.
                    mUserManager.refreshUserInfo((status, message) -> {
                        if (status) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            onFailure(-1, message);
                        }
                    });
                } else if ("ycodereg".equals(apiName)) {
                    // The user may arrive wrapped in "creditview" or as the whole body; either
                    // form is serialized again and parsed as UserModel, and a parse exception
                    // leaves the value null.
                    Map<String, Object> map = null;
                    try {
                        map = StringUtil.JsonParseObject(result, new TypeReference<Map<String, Object>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (map != null) {
                        String json;
                        if (map.containsKey("creditview")) {
                            json = JSON.toJSONString(map.get("creditview"));
                        } else {
                            json = JSON.toJSONString(map);
                        }

                        UserModel userModel = null;
                        try {
                            userModel = StringUtil.JsonParseObject(json, UserModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (userModel != null) {
                            mUserManager.saveUserInfo(userModel);
                            // An avatarstatus of 0 sends the user to avatar upload and removes
                            // this fragment; any other value finishes the activity.
                            if (userModel.getAvatarstatus() == 0) {
                                onChangePageListener.onForward(UploadIconFragment.newInstance());
                                removeFragment(IdentifyingCodeFragment.this);
                            } else {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                            hideDialog();
                            // Returns so that the shared hideDialog at the end is not reached a
                            // second time.
                            return;
                        }
                    }
                    // Reached when the body or its user part cannot be parsed into a UserModel.
                    onFailure(-1, "验证失败，请重新验证");
                }
                hideDialog();
            }
        });
    }

    @OnClick({R.id.identifying_code_resend})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.identifying_code_resend) {
            // The button is disabled and the countdown starts before the request; bind mode uses
            // "sendycode" and every other mode uses "newsendycode".
            view.setEnabled(false);
            startCountDown();
            getIdentifyingCode(mType == Type.TYPE_BIND ? "sendycode" : "newsendycode");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mTimer is null if the countdown never started; cancelling stops further ticks from
        // writing to the resend button after the view is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // When the page becomes visible, the keyboard opens on the first digit box; when it is
            // hidden, the keyboard closes.
            QMUIKeyboardHelper.showKeyboard(mCodeEt.getEditTexts().get(0), true);
        } else {
            QMUIKeyboardHelper.hideKeyboard(mCodeEt);
        }
    }

    /**
     * These values are passed to newInstance as plain ints; LoginFragment passes 0.
     */
    public interface Type {
        int TYPE_LOGIN = 0;
        int TYPE_BIND = 1;
        int TYPE_RESET = 2;
    }
}
