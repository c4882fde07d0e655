/*
 * Runs the first step of password recovery: the user types a phone number, and the button is
 * enabled only for a valid eleven-character number. A click requests a verification code from the
 * server. On success the fragment moves on to IdentifyingCodeFragment through
 * onChangePageListener, passing the phone number; on failure it shows a message and lets the user
 * retry. The loading view doubles as a busy flag that blocks a second request while one is
 * running.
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
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.io.IOException;

import okhttp3.Request;

public class PasswordRetrieveFragment extends HMBaseFragment {


  @BindView(R.id.retrieve_input_phone)
  EditText mPhoneEt;

  @BindView(R.id.retrieve_get_code_btn)
  Button mGetCodeBtn;

  @BindView(R.id.retrieve_loading_view)
  QMUILoadingView mLoadingView;

  /**
   * Sets the title and an empty description in fields inherited from HMBaseFragment.
   */
  public PasswordRetrieveFragment() {
    this.mTitleText = "忘记密码";
    this.mDesText = "";
  }

  @Override
  protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_password_retrieve, container, false);
  }

  @Override
  protected void getCustomArguments() {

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
        // Only a length of exactly 11 is checked against isMobile; any other length disables the
        // button. An 11-character value that fails the check shows a toast each time the text
        // changes while it stays invalid.
        if (editable.length() == 11) {
          boolean isMobile = BindMoBilePhoneActivity.isMobile(editable.toString());

          mGetCodeBtn.setEnabled(isMobile);

          if (!isMobile) {
            showToast("请正确填写手机号");
          }
        } else {
          mGetCodeBtn.setEnabled(false);
        }
      }
    });
  }

  private void getIdentifyingCode() {
    // Showing the loading view and disabling the button together stop onViewClicked from starting
    // a second request until a callback resets them.
    mLoadingView.setVisibility(View.VISIBLE);
    mGetCodeBtn.setEnabled(false);
    UserModel.getIdentifyingCode("zhsendycode", mPhoneEt.getText().toString(), new OkHttpUtil.HttpCallBack() {
      @Override
      public void onError(Request request, IOException e) {
        e.printStackTrace();
        mLoadingView.setVisibility(View.GONE);
        showToast("验证码发送失败，请稍候重试");
        mGetCodeBtn.setEnabled(true);
      }

      @Override
      public void onSuccess(Request request, String data) {
        Logger.d(data);
        ApiResult msg = StringUtil.JsonParseObject(data, ApiResult.class);
        if (msg.isSuccess()) {
          showToast("验证码已发送");
          onChangePageListener.onForward(IdentifyingCodeFragment.newInstance(mPhoneEt.getText().toString(), 2));
        } else {
          // The server message is shown when present. Only when it is empty does code 913 get its
          // own text; other codes get a generic failure text.
          if (TextUtils.isEmpty(msg.getMsg())) {
            if(msg.getCode() == 913){
              showToast("该手机号已被占用");
            } else {
              showToast("验证码发送失败，请稍候重试");
            }
          } else {
            showToast(msg.getMsg());
          }
        }
        // Reached on every success response, including after forwarding to the next page.
        mLoadingView.setVisibility(View.GONE);
        mGetCodeBtn.setEnabled(true);
      }
    });
  }

  @OnClick(R.id.retrieve_get_code_btn)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.retrieve_get_code_btn:
        if (mLoadingView.getVisibility() == View.VISIBLE) {
          return;
        }

        // Without a page listener no request is sent, because a successful response forwards
        // through it.
        if (onChangePageListener != null) {
          getIdentifyingCode();
        }
        break;
    }
  }
}
