/*
 * Shows the amount of a finished payment and reports RESULT_OK back to the activity that opened
 * it. start() puts the price into the launching intent, initInject() reads it into mPrice, and
 * initUi() writes it into the bound price label. Every exit goes through the overridden finish(),
 * whether it is the back key, the continue button or a plain finish() call. That makes each exit
 * hand the same result code back under REQUEST_WX_PAY_RESULT.
 */
package com.almefen.view.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.utils.ViewClickUtil;

public class WXPayResultActivity extends HMBaseActivity {
    public static final String PARAM_PRICE = "price";
    @BindView(R.id.pay_result_price_tv)
    TextView mPriceTv;

    private double mPrice;
    /**
     * Request code that the caller matches in onActivityResult to recognise this screen's result.
     */
    public static final int REQUEST_WX_PAY_RESULT = 122;

    public static void start(Activity activity, double price) {
        Intent intent = new Intent(activity, WXPayResultActivity.class);
        intent.putExtra(PARAM_PRICE, price);
        activity.startActivityForResult(intent, REQUEST_WX_PAY_RESULT);
    }

    @Override
    public void finish() {
        // The launching intent is returned as the result data, so the caller gets its own price
        // extra back along with RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    protected void initInject() {
        super.initInject();
        // A missing extra defaults to 0.
        mPrice = getIntent().getDoubleExtra(PARAM_PRICE, 0);
    }

    @Override
    protected void initUi() {
        // Plain string concatenation uses Double.toString with no rounding, so 12.5 shows as
        // ¥12.5, 12 as ¥12.0 and a missing price as ¥0.0.
        mPriceTv.setText("¥" + mPrice);
    }

    public void onContinueShopping(View view) {
        ViewClickUtil.shakeClick(view, 1000);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableSlideBack();
        setBaseContentView(R.layout.activity_pay_result);
        setTitleText("支付结果");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toViewOrderList(View v) {
        ViewClickUtil.shakeClick(v, 1000);
        jumpToActivity("hyhy://www.forward.example/forward?type=52&channelName=我的订单&url=http%3A%2F%2Fhtml.shop.example%2Fweb%2Fapp%2Fdingdan%2Fdingdan.js");
    }
}
