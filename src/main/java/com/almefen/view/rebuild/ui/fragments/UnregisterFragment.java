/*
 * Inflates an account-unregister screen whose button opens a confirmation dialog. Confirming shows
 * a loading indicator and calls UserModel.unregister. On success the fragment logs the user out
 * locally, removes the stored lastSignUpTime config item and opens the main activity on its
 * TAB_MAIN tab; on failure it only shows a toast.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMDialogHelper;

public class UnregisterFragment extends HMBaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unregister, container, false);
    }

    @Override
    protected void getCustomArguments() {

    }

    @Override
    protected void init() {
        mRootView.findViewById(R.id.btn_unregister).setOnClickListener(v -> {
            // HMDialogHelper needs an AppCompatActivity; with any other host the click does
            // nothing.
            if (getActivity() instanceof AppCompatActivity) {
                HMDialogHelper.with().showDialog1(
                        (AppCompatActivity) getActivity(),
                        "是否继续注销账号？",
                        "注销账号后所有相关数据将被清空",
                        "我再想想",
                        "确认注销",
                        new int[]{
                                Color.parseColor("#333333"),
                                Color.parseColor("#FF0D0D"),
                                Color.parseColor("#999999"),
                                Color.parseColor("#333333"),
                        },
                        view1 -> {
                        }, view1 -> {
                            showLoading("正在注销");
                            unregisterAccount();
                        });
            }
        });
    }

    private void unregisterAccount() {
        UserModel.unregister(new ResultBack<Boolean>() {
            @Override
            public void onFailure(int code, String message) {
                // Both callbacks first hide the loading shown before the request.
                hideDialog();
                showToast("注销失败，请稍候重试");
            }

            @Override
            public void onSuccess(Boolean result) {
                hideDialog();
                showToast("注销成功");
                // Local logout and config removal happen only after the server confirms, then the
                // app navigates to the main tab.
                getUserManager().logout();
                ZstjApp.getInstance().getDBService().removeConfigItem("lastSignUpTime");
                MainTabActivity.startMainActivity(getContext(), "TAB_MAIN");

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
