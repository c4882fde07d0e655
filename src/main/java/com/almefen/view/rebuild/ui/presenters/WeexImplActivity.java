/*
 * Opens a Weex page whose script URL and title come from the launching intent's "url" and
 * "channelName" extras. The container and loading views are looked up before initWeexInstance and
 * initLoadingLayout run.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.weexview.WeexBaseActivity;

public class WeexImplActivity extends WeexBaseActivity {


    private String url = "http://203.0.113.10/billion/app/wx-address/dist/index.js";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weex_impl);
        mContainer = (ViewGroup) findViewById(R.id.container);
        mLoadingLayout = (LinearLayout) findViewById(R.id.layout_index_loading);

        // A missing extra gives null here.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("channelName");


        initWeexInstance(this, url);
        initLoadingLayout();

        setTitleText(title);
    }

    @Override
    public void setTitleText(String str) {
        TextView tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);

        // Null and empty titles both show as "".
        if (TextUtils.isEmpty(str))
            tvItemTitle.setText("");
        else
            tvItemTitle.setText(str);
    }
}
