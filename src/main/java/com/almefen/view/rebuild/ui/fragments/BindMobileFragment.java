/*
 * First step of binding a phone number. The user types a number, and the get-code button is
 * enabled only for 11 characters that pass isMobile. A tap requests a code with action
 * "sendycode". On success the flow moves to IdentifyingCodeFragment with the phone and 1. Becoming
 * visible or hidden shows or hides the keyboard and re-checks the button state.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.io.IOException;

import okhttp3.Request;

public class BindMobileFragment extends HMBaseFragment {

    /**
     * Set by ButterKnife.bind in createView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.bind_mobile_phone)
    EditText mPhoneEt;
    @BindView(R.id.bind_get_code_btn)
    Button mGetCodeBtn;
    @BindView(R.id.bind_loading_view)
    QMUILoadingView mLoadingView;

    public BindMobileFragment() {
        // Title and description are set in the constructor, before any view exists.
        mTitleText = "绑定手机";
        mDesText = "";
    }

    @Override
    protected void getCustomArguments() {

    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_mobile, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void init() {
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is checked first. For example, 10 characters disable the button silently.
                // 11 characters that fail isMobile disable it and show a toast.
                if (editable.length() != 11) {
                    mGetCodeBtn.setEnabled(false);
                } else {
                    boolean isMobile = BindMoBilePhoneActivity.isMobile(editable.toString());
                    mGetCodeBtn.setEnabled(isMobile);
                    if (!isMobile) {
                        showToast("请正确填写手机号");
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The same rule is applied again here without the toast, so the button matches text that
        // was kept while the page was hidden.
        if (isVisible) {
            mPhoneEt.requestFocus();
            QMUIKeyboardHelper.showKeyboard(mPhoneEt, false);
        } else {
            mPhoneEt.clearFocus();
            QMUIKeyboardHelper.hideKeyboard(mPhoneEt); // 隐藏键盘：
        }

        if (mPhoneEt.getText().toString().length() != 11) {
            mGetCodeBtn.setEnabled(false);
        } else {
            boolean isMobile = BindMoBilePhoneActivity.isMobile(mPhoneEt.getText().toString());
            mGetCodeBtn.setEnabled(isMobile);
        }
    }

    @OnClick({R.id.bind_get_code_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_get_code_btn:
                getIdentifyingCode(view);
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param view 按钮
     */
    private void getIdentifyingCode(View view) {
        // The button stays disabled during the request, so a second tap cannot send another code.
        // Both callbacks enable it again.
        view.setEnabled(false);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Captured once, so the next page gets the number that was sent even if the field changes
        // afterwards.
        final String phone = mPhoneEt.getText().toString();
        UserModel.getIdentifyingCode("sendycode", phone, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                if (e != null) {
                    Logger.d(e.getMessage());
                }
                view.setEnabled(true);
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                showToast("系统错误，请稍候重试");
            }

            @Override
            public void onSuccess(Request request, String result) {
                Logger.d(result);
                ApiResult resultModel = null;
                try {
                    // If parsing fails, resultModel stays null. The spinner hides, the button
                    // re-enables and a generic error message is shown.
                    resultModel = StringUtil.JsonParseObject(result, ApiResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setEnabled(true);
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (resultModel != null) {
                    if (resultModel.isSuccess()) {
                        showToast("验证码已发送");
                        if (onChangePageListener != null) {
                            // Moves forward only if a page listener is set.
                            onChangePageListener.onForward(IdentifyingCodeFragment.newInstance(phone, 1));
                        }

                    } else {
                        // The server message wins. Only when it is empty does code 913 give the
                        // "number taken" text. For example, code 913 with no message shows
                        // "Error-913：该手机号已被占用".
                        String msg = resultModel.getMsg();
                        if (TextUtils.isEmpty(resultModel.getMsg())) {
                            if (resultModel.getCode() == 913) {
                                msg = "该手机号已被占用";
                            } else {
                                msg = "验证码发送失败，请稍候重试";
                            }
                        }
                        showToast("Error-" + resultModel.getCode() + "：" + msg);
                    }
                } else {
                    showToast("系统错误，请稍候重试");
                }
            }
        });
    }
}
