/*
 * Login screen with two modes in one layout: phone number with an SMS code, and username with a
 * password. Tapping a mode link swaps the visible container and reports the new index (0 for
 * phone, 1 for password) through OnLayoutChangeListener. Both submit actions go ahead only when
 * that listener reports isChecked. A successful code request forwards to IdentifyingCodeFragment
 * in login mode. A successful password login starts a background sync of followed friends. It then
 * either forwards to phone binding or finishes the activity with RESULT_OK.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.service.UserManager;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.view.usercenter.RetrievePasswordActivity;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.io.IOException;

import okhttp3.Request;

public class LoginFragment extends HMBaseFragment {

    @BindView(R.id.login_input_phone)
    EditText mPhoneEt;
    @BindView(R.id.login_get_code_btn)
    Button mGetCodeBtn;
    @BindView(R.id.login_with_account)
    TextView mUsePassword;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.fg_login_password_container)
    LinearLayout mPwdContainer;
    @BindView(R.id.fg_login_phone_container)
    LinearLayout mPhoneContainer;
    @BindView(R.id.login_loading_view)
    QMUILoadingView mLoadingView;
    @BindView(R.id.pwd_input_username)
    EditText mUsername;
    @BindView(R.id.pwd_input_pwd)
    EditText mPassword;

    /**
     * Set by the host; while it is null, mode switches are not reported and neither the code
     * request nor password login runs.
     */
    private OnLayoutChangeListener onLayoutChangeListener;

    /**
     * 获取验证码
     */
    private void getIdentifyingCode() {
        // The button is disabled and the spinner shown while the request runs; both callbacks
        // restore them.
        mGetCodeBtn.setEnabled(false);
        mLoadingView.setVisibility(View.VISIBLE);
        UserModel.getIdentifyingCode("newsendycode", mPhoneEt.getText().toString(), new OkHttpUtil.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                Logger.d(e.getMessage());
                mGetCodeBtn.setEnabled(true);
                mLoadingView.setVisibility(View.GONE);
                showToast("验证码发送失败，请稍候重试");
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

                // A null or unparsable response shows no toast; only the button and spinner are
                // restored.
                if (apiResult != null) {
                    if (apiResult.isSuccess()) {
                        showToast("验证码已发送");
                        // onChangePageListener was checked non-null in onViewClicked before the
                        // request started; type 0 makes the next screen verify through "ycodereg".
                        onChangePageListener.onForward(IdentifyingCodeFragment.newInstance(mPhoneEt.getText().toString(), 0));
                    } else {
                        if (TextUtils.isEmpty(apiResult.getMsg())) {
                            showToast("验证码发送失败，请稍候重试");
                        } else {
                            showToast(apiResult.getMsg());
                        }
                    }
                }
                mGetCodeBtn.setEnabled(true);
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected void getCustomArguments() {

    }

    @Override
    protected void init() {
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only input of exactly 11 characters is checked with isMobile; any other length
                // keeps the code button disabled, and an invalid 11-character entry also shows a
                // toast.
                if (s.length() == 11) {
                    boolean isMobile = BindMoBilePhoneActivity.isMobile(s.toString());
                    mGetCodeBtn.setEnabled(isMobile);
                    if (!isMobile) {
                        showToast("请正确填写手机号");
                    }
                } else {
                    mGetCodeBtn.setEnabled(false);
                }
            }
        });

        // One watcher is shared by username and password, so editing either field re-evaluates the
        // login button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonEnable();
            }
        };
        mUsername.addTextChangedListener(watcher);
        mPassword.addTextChangedListener(watcher);
    }

    @OnClick({R.id.login_with_phone, R.id.login_with_account, R.id.login_get_code_btn, R.id.login_btn, R.id.login_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_with_phone: {
                mPhoneEt.requestFocus();
                mUsername.clearFocus();
                if (onLayoutChangeListener != null) {
                    // Index 0 tells the host the phone mode is now shown.
                    onLayoutChangeListener.onLayoutChanged(0);
                }
                mPhoneContainer.setVisibility(View.VISIBLE);
                mPwdContainer.setVisibility(View.GONE);
            }
            break;
            case R.id.login_with_account: {
                mPhoneEt.clearFocus();
                mUsername.requestFocus();
                if (onLayoutChangeListener != null) {
                    // Index 1 tells the host the password mode is now shown.
                    onLayoutChangeListener.onLayoutChanged(1);
                }
                mPhoneContainer.setVisibility(View.GONE);
                mPwdContainer.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.login_get_code_btn: {
                QMUIKeyboardHelper.hideKeyboard(view);
                // Without both listeners, or with isChecked false, the click only hides the
                // keyboard.
                if (onChangePageListener != null && onLayoutChangeListener != null && onLayoutChangeListener.isChecked()) {
                    getIdentifyingCode();
                }
            }
            break;
            case R.id.login_btn: {
                QMUIKeyboardHelper.hideKeyboard(view);
                // When the host's isChecked is false, the click hides the keyboard and does
                // nothing else.
                if (onLayoutChangeListener != null && onLayoutChangeListener.isChecked()) {
                    loginWithPwd(view);
                }
            }
            break;
            case R.id.login_forget: {//忘记密码
                Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                getActivity().startActivity(intent);
            }
            break;
        }
    }

    /**
     * view is the login button; it stays disabled until the login callback runs, where a true
     * status means success.
     */
    private void loginWithPwd(View view) {
        view.setEnabled(false);
        showLoading("正在登录");
        UserManager.sharedUserManager(getContext()).userLogin(mUsername.getText().toString(), mPassword.getText().toString(), (status, message) -> {
            hideDialog();
            view.setEnabled(true);
            if (status) {

                // The friend sync runs on SimpleThreadPool and is not waited for before
                // navigating.
                SimpleThreadPool.newInstance().execute(() -> {
                    ZstjApp.getInstance().syncFocusFriends();
                });

                // An account without a verified phone goes to BindMobileFragment; if no page
                // listener is set, the screen stays as it is.
                if (!UserManager.sharedUserManager(getContext()).isVerifyPhone()) {
                    if (onChangePageListener != null) {
                        onChangePageListener.onForward(new BindMobileFragment());
                    }
                } else {
                    // Hands the launching intent back to the caller with RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                    getActivity().finish();
                }
            } else {
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast("登录失败，请稍候重试");
                }
            }
        });
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnLayoutChangeListener {

        boolean isChecked();

        void onLayoutChanged(int currentIndex);
    }

    /**
     * Enabled only when both fields are non-empty; for example, username "a" with an empty
     * password keeps it disabled.
     */
    private void setButtonEnable() {
        mLoginBtn.setEnabled(mUsername.getText().length() > 0 && mPassword.getText().length() > 0);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Hiding the page clears focus from all three inputs; showing it changes nothing.
        if (!isVisible) {
            mPhoneEt.clearFocus();
            mUsername.clearFocus();
            mPassword.clearFocus();
        }
    }
}
