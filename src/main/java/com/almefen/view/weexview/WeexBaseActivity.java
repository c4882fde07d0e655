package com.almefen.view.weexview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Set;

public abstract class WeexBaseActivity extends HMBaseActivity implements IWXRenderListener {
    protected ViewGroup mContainer;
    protected LinearLayout mLoadingLayout;
    protected WXSDKInstance mWXSDKInstance;
    protected String jsBundleUrl;
    protected ImageView loadingImage;
    protected TextView loadingText;
    protected TextView reloadBtn;
    protected HashMap<String, Object> options = new HashMap<>();

    /**
     * Does nothing if the subclass set no layer; the three child views are looked up in the
     * activity's whole layout, and setLoadingLayout needs all three to be non-null.
     */
    protected void initLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            loadingImage = findViewById(R.id.loading_image);
            loadingText = findViewById(R.id.loading_text);
            reloadBtn = findViewById(R.id.reload_button);
            setLoadingLayout(R.mipmap.img_weex_loading, "正在加载中", true);
        }
    }

    /**
     * Always builds a fresh instance and destroys the previous one, then renders at
     * once. onRefresh depends on this.
     */
    protected void initWeexInstance(IWXRenderListener listener, String jsBundleUrl) {
        // The old instance is destroyed before it is replaced, so only the newest instance
        // receives lifecycle calls and render callbacks.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
        mWXSDKInstance = new WXSDKInstance(this);
        // The base callbacks below run only when this activity is passed as the listener, as
        // onRefresh does.
        mWXSDKInstance.registerRenderListener(listener);
        this.jsBundleUrl = jsBundleUrl;
        loadPage();
    }

    protected void loadPage() {
        String jsBundleUrl = this.jsBundleUrl;
        // An empty or null URL renders nothing and leaves the layer in its loading state.
        if (TextUtils.isEmpty(jsBundleUrl)) return;
        if (jsBundleUrl.contains("file://")) {
            String path = jsBundleUrl.replace("file://", "");
            options.put("bundleUrl", "file://" + path);
            mWXSDKInstance.render(
                    "WXSample",
                    WXFileUtils.loadAsset(path, this),
                    options,
                    null,
                    WXRenderStrategy.APPEND_ASYNC
            );
        } else {
            // Append a timestamp so the bundle is not served from cache
            Set<String> paramNames = Uri.parse(jsBundleUrl).getQueryParameterNames();
            if (paramNames.size() > 0) {
                jsBundleUrl += "&" + System.currentTimeMillis();
            } else {
                jsBundleUrl += "?" + System.currentTimeMillis();
            }
            options.put("bundleUrl", jsBundleUrl);
            mWXSDKInstance.renderByUrl(
                    "WXSample",
                    jsBundleUrl,
                    options,
                    null,
                    WXRenderStrategy.APPEND_ONCE
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitleText(String title) {
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
        Log.i("WXSDKInstance", "~~~onRenderSuccess~~~");
        // With no layer set, the callbacks only log.
        if (mLoadingLayout == null) return;
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
        Log.i("WXSDKInstance", "~~~onRefreshSuccess~~~");
        if (mLoadingLayout == null) return;
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance wxSDKInstance, String s, String s1) {
        Log.i("WXSDKInstance", "~~~onException~~~");
        if (mLoadingLayout == null) return;
        mLoadingLayout.setVisibility(View.VISIBLE);
        setLoadingLayout(R.drawable.weex_load_failed, "出了点小意外，请点击刷新", false);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxSDKInstance, View view) {
        Log.i("WXSDKInstance", "~~~onViewCreated~~~");
        // This clears every child of the old parent, not just this view.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        // The container then holds only the newest root view, which matters after onRefresh builds
        // a new instance.
        mContainer.removeAllViews();
        mContainer.addView(view);
        mContainer.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    /**
     * Always rebuilds with this activity as the listener and the last URL given to
     * initWeexInstance.
     */
    protected void onRefresh() {
        initWeexInstance(this, jsBundleUrl);
    }

    /**
     * is true gives the loading look with the reload button hidden, and false gives the failure
     * look with the button shown; img is a drawable resource id that Glide loads.
     */
    protected void setLoadingLayout(final Integer img, final String text, boolean is) {
        if (loadingImage != null && reloadBtn != null && loadingText != null) {
            Glide.with(getApplicationContext())
                    .load(img)
                    .into(loadingImage);
            loadingText.setText(text);
            reloadBtn.setVisibility(is ? View.GONE : View.VISIBLE);
            if (!is) {
                // The listener is attached only in failure mode and stays attached while the
                // button is hidden.
                reloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRefresh();
                        // The refresh look is shown after the rebuild has started; a later
                        // onException switches it back to the failure look.
                        setLoadingLayout(R.mipmap.img_weex_loading, "正在刷新", true);
                    }
                });
            }
        }
    }
}
