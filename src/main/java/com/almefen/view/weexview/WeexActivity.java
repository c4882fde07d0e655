/*
 * Hosts one Weex page whose address comes from the "URL" intent extra, under an overlay
 * (wronglayout) that shows a loading animation, hides once a render or refresh succeeds, or
 * switches to an error look with a top bar and a refresh control. onCreate builds the
 * WXSDKInstance, registers this activity as its render listener, and then either starts a render
 * by URL or posts a synthetic exception. The listener callbacks then drive the overlay. The
 * renderFailed flag links onException, the refresh click and onResume, so a resume does not cover
 * an error screen with the loading look. Each lifecycle stage is forwarded to the instance, and a
 * static field exposes the current activity.
 */
package com.almefen.view.weexview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexActivity extends BaseActivity implements IWXRenderListener {
    private LinearLayout wronglayout;
    private FrameLayout mContainer;
    SimpleDraweeView loadingpic;
    FrameLayout topbar;
    LinearLayout refresh;
    ImageView failpic;
    TextView title, textView;
    private WXSDKInstance mWXSDKInstance;
    /**
     * Null when the intent has no "URL" extra; every check uses TextUtils.isEmpty, which treats
     * null and "" alike.
     */
    public String TEST_URL = "";
    private static WeexActivity app=null;
    /**
     * Holds only the "bundleUrl" entry, and the same map is reused by every refresh render.
     */
    Map<String, Object> options = new HashMap<>();
    HYHYWeexApi api;
    /**
     * Set true by onException and cleared by a refresh click; onResume reads it to decide whether
     * to restore the loading look.
     */
    private boolean renderFailed;

    /**
     * Returns the activity most recently passed through onCreate, or null if none has been created
     * yet or it has been destroyed.
     */
    public static WeexActivity getInstance() {
        return app;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to api, which onCreate creates.
        api.onActivityResult(requestCode, resultCode, data);
    }
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        mContainer = findViewById(R.id.container);
        wronglayout = findViewById(R.id.wronglayout);
        topbar = findViewById(R.id.topbar);
        wronglayout.setVisibility(View.VISIBLE);
        loadingpic = findViewById(R.id.loaddingpic);
        failpic = findViewById(R.id.failpic);
        textView = findViewById(R.id.tv);
        refresh = findViewById(R.id.mrefresh);
        title = topbar.findViewById(R.id.tvItemTitle);
        // From here until onDestroy, getInstance returns this activity.
        app=this;
        Intent intent = getIntent();
        TEST_URL = intent.getStringExtra("URL");
        mWXSDKInstance = new WXSDKInstance(this);

        // The listener is registered before the render starts, so the instance has this activity
        // to report its callbacks to.
        mWXSDKInstance.registerRenderListener(this);
        api = new HYHYWeexApi();


        // A missing or empty URL goes to the error screen through onException, and nothing is
        // rendered. Like a render failure it comes once the screen shows, after onResume has set
        // the loading look.
        if (TextUtils.isEmpty(TEST_URL)) {
            topbar.post(new Runnable() {
                @Override
                public void run() {
                    onException(mWXSDKInstance, "-502", "URL为空");
                }
            });
        } else {

            options.put("bundleUrl", TEST_URL);
            // The result arrives later through onViewCreated, onRenderSuccess or onException
            // rather than as a return value.
            mWXSDKInstance.renderByUrl("WXSample", TEST_URL, options, null, WXRenderStrategy.APPEND_ONCE);
        }
        // The top bar stays hidden until an exception shows it.
        topbar.setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view that already has a parent cannot be added to another ViewGroup (addView throws
        // IllegalStateException), so the root is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Only the overlay is hidden; its children keep whatever state onResume or a refresh gave
        // them.
        wronglayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        wronglayout.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        wronglayout.setVisibility(View.VISIBLE);
        topbar.setVisibility(View.VISIBLE);
        loadingpic.setVisibility(View.GONE);
        failpic.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        // The title and the message are set on every failure, because the top bar is only shown in
        // this state.
        title.setText("掌上天津");
        textView.setText("出了点小意外,请尝试刷新");
        renderFailed = true;
        // A new listener replaces the previous one on each failure, so only one is ever attached.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL there is nothing to render, so the click leads straight back to this
                // error state.
                if (TextUtils.isEmpty(TEST_URL)) {
                    onException(mWXSDKInstance, "-502", "URL为空");
                    return;
                }
                // The flag is cleared before rendering, so a new failure during this render sets
                // it back to true.
                renderFailed = false;
                mWXSDKInstance.renderByUrl("WXSample", TEST_URL, options, null, WXRenderStrategy.APPEND_ONCE);
                loadingpic.setVisibility(View.VISIBLE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res:///" + R.mipmap.img_weex_loading)).build();
                loadingpic.setController(controller);
                failpic.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("刷新中...");
                refresh.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets the overlay to its loading look unless a failure is on show,
        // including a return from another screen after a successful render. Whether wronglayout
        // is shown does not change here.
        if (!renderFailed) {
        loadingpic.setVisibility(View.VISIBLE);
        failpic.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText("数据加载中...");
        refresh.setVisibility(View.GONE);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res:///" + R.mipmap.img_weex_loading)).build();
        loadingpic.setController(controller);
        }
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
        // The field is cleared only if it still points here, so a newer activity created before
        // this one is destroyed keeps its reference.
        if (app == this) {
            app = null;
        }
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
