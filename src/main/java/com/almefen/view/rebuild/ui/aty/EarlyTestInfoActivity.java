/*
 * Shows the early-access build details. initUi sets a fixed title and renders the description and
 * explanation from AppInfoBean.getEarlyTestAppInfo() as HTML. downloadApk passes that info's
 * version URL to FileUtil.openBrowserUpdate. onCreate sets the layout and then calls initUi.
 */
package com.almefen.view.rebuild.ui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.almefen.util.FileUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.AppInfoBean;

/**
 * 抢先体验页面说明
 */
@Deprecated
public class EarlyTestInfoActivity extends HMBaseActivity {

    @BindView(R.id.title_bar_title)
    TextView mTitleTv;
    @BindView(R.id.early_test_des_tv)
    TextView mDesTv;
    @BindView(R.id.early_test_tips_tv)
    TextView mTipsTv;

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, unlike ContainerActivity.start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EarlyTestInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initUi() {
        super.initUi();
        mTitleTv.setText("抢先体验");
        AppInfoBean appInfo = AppInfoBean.getEarlyTestAppInfo();
        if (appInfo != null) {
            // Each text is set only when its view is bound and the value is non-empty; otherwise
            // the view keeps its layout text.
            if (mDesTv != null && !TextUtils.isEmpty(appInfo.getVersionDes())) {
                mDesTv.setText(Html.fromHtml(appInfo.getVersionDes()));
            }
            if (mTipsTv != null && !TextUtils.isEmpty(appInfo.getVersionExplain())) {
                mTipsTv.setText(Html.fromHtml(appInfo.getVersionExplain()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_test_info);
        initUi();
    }

    /**
     * Reads the app info again at click time and does nothing if there is none.
     */
    public void downloadApk(View view) {
        AppInfoBean appInfo = AppInfoBean.getEarlyTestAppInfo();
        if (appInfo == null) {
            return;
        }
        String url = appInfo.getVersionUrl();
        FileUtil.openBrowserUpdate(this, url);
    }

}
