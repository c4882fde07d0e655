/*
 * Shares web pages to WeChat chats or Moments and text with image bytes to Sina Weibo, through
 * share objects created in onCreate. Each share method passes a callback to its share object. On
 * success the callback calls an abstract hook that the subclass implements. On failure it posts
 * the code to a Handler, which picks the Toast text or, for some Weibo codes, opens a re-login
 * dialog. A WeChat send that returns false posts to a separate Handler that asks the user to
 * upgrade. Call the share methods only after onCreate, because the share fields are null until
 * then.
 */
package com.almefen.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.almefen.social.HYHYShare;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.view.R;
import com.almefen.widget.CustomDialog;

/**
 * @ClassName: BaseShareFragmentActivity
 * @Description: 新浪微博和微信分享共同类
 */
public abstract class BaseShareFragmentActivity extends NightModeFragmentActivity {
    /**
     * Set in onCreate, and also handed the intent of every onActivityResult.
     */
    protected HYHYSinaWeibo hyhySinaWeibo;

    @SuppressLint("HandlerLeak")
    protected final Handler sinaweiboHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String str = "发送失败";
            switch (msg.what) {
                case 10:
                    str = "发送成功";
                    break;
                case 12:
                    showSinaErrorDialog();
                    return;
                case 15:
                    str = "取消操作";
                    break;
                case 16:
                    showSinaErrorDialog();
                    return;
                case 17:
                    showSinaErrorDialog();
                    return;
                default:
                    break;
            }
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * OK dismisses the dialog, runs SSO login on a Sina object taken from the factory rather than
     * the hyhySinaWeibo field, and toasts whether authorisation succeeded. Cancel only dismisses
     * the dialog.
     */
    private void showSinaErrorDialog (){
        CustomDialog dialog = CustomDialog.createText(this, "分享失败", "需要重新登录微博", "确定", "取消", new CustomDialog.DialogListener() {
            @Override
            public void clickOk(CustomDialog dialog) {
                dialog.dismiss();
                HYHYShare.createShareSinaWBFactory(BaseShareFragmentActivity.this).ssoLogin(new HYHYShare.HYHYShareCallBack() {
                    @Override
                    public void onComplete(boolean isSuccess, int what) {
                        if (isSuccess)
                            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void clickCancel(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(CustomDialog dialog) {

            }

            @Override
            public void dismiss(CustomDialog dialog) {

            }
        });
        // Not shown once the activity is finishing, so the dialog never attaches to a closing
        // window.
        if (!isFinishing())
            dialog.show();
    }

    protected HYHYWeixin hyhyWeixin;

    @SuppressLint("HandlerLeak")
    protected final Handler weixinInfoHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String str = "请升级至最新版本微信";
            switch (msg.what) {
                // 3、4 保留升级提示
                case 3:
                    break;
                case 4:
                    break;
                case 1:
                    str = "发送失败";
                    break;
                case 0:
                    str = "发送成功";
                    break;
                case 2:
                    str = "发送失败";
                    break;
                default:
                    str = "未知错误";
                    break;
            }
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }

    };

    @SuppressLint("HandlerLeak")
    protected final Handler noWeixinInfoHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String str = "请升级至最新版本微信！";
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * @Title: shareToWeixin
     * @Description: 分享到微信好友
     */
    public void shareToWeixin(Context context, String title, String content, String url, Bitmap bitmap) {
        // A null bitmap is replaced by the bundled weixinicon. Any decode exception is swallowed,
        // so the bitmap passed on can still be null.
        if (bitmap == null) {
            Resources res = context.getResources();
            try {
                Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
                bitmap = bitmap2;
            } catch (Exception e) {
            }
        }
        // On success the subclass hook runs with isSuccess always true. On failure the code is
        // posted to weixinInfoHandler, so the Toast runs on that handler's looper.
        boolean result = hyhyWeixin.sendAPageToFriend(url, title, content, bitmap, new HYHYShare.HYHYShareCallBack() {
            @Override
            public void onComplete(boolean isSuccess, int what) {
                if (isSuccess)
                    completeWeixinSuccess(isSuccess, what);
                else
                    weixinInfoHandler.sendEmptyMessage(what);
            }
        });
        // A false return shows the upgrade prompt. This path is separate from the callback.
        if (!result) {
            noWeixinInfoHandler.sendEmptyMessage(0);
        }

    }

    /**
     * @Title: shareToWeixinFriends
     * @Description: 分享到朋友圈
     */
    public void shareToWeixinFriends(Context context, String title, String content, String url, Bitmap bitmap) {
        if (bitmap == null) {
            Resources res = context.getResources();
            try {
                Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
                bitmap = bitmap2;
            } catch (Exception e) {
            }
        }
        // Follows the same flow as shareToWeixin, but sends to Moments and reports success through
        // completeWeixinFriendsSuccess.
        boolean result = hyhyWeixin.sendAPageToFriends(url, title, content, bitmap, new HYHYShare.HYHYShareCallBack() {
            @Override
            public void onComplete(boolean isSuccess, int what) {
                if (isSuccess)
                    completeWeixinFriendsSuccess(isSuccess, what);
                else
                    weixinInfoHandler.sendEmptyMessage(what);
            }
        });
        if (!result) {
            noWeixinInfoHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its requestCode or resultCode, is passed to the Weibo object.
        hyhySinaWeibo.doResultIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both share objects are built after super.onCreate; the share methods and
        // onActivityResult depend on them.
        hyhyWeixin = HYHYShare.createShareWeiXinFactory(this);
        hyhySinaWeibo = HYHYShare.createShareSinaWBFactory(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void shareToSinaWeiBo(final String wbtext, final byte[] bytes) {
        // The text and bytes go straight to postWeibo. Success reaches completeSinaWeiBoSuccess,
        // and any failure code goes to sinaweiboHandler.
        hyhySinaWeibo.postWeibo(wbtext, bytes, new HYHYShare.HYHYShareCallBack() {
            @Override
            public void onComplete(boolean isSuccess, int what) {
                if (isSuccess)
                    completeSinaWeiBoSuccess(isSuccess, what);
                else
                    sinaweiboHandler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * @param isSuccess
     * @param what
     * @Title: completeWeixinSuccess
     * @Description: 分享至微信成功回调
     */
    protected abstract void completeWeixinSuccess(boolean isSuccess, int what);

    /**
     * @param isSuccess
     * @param what
     * @Title: completeWeixinFriendsSuccess
     * @Description: 分享至微信朋友圈成功回调
     */
    protected abstract void completeWeixinFriendsSuccess(boolean isSuccess, int what);

    /**
     * @param isSuccess
     * @param what
     * @Title: completeSinaWeiBoSuccess
     * @Description: 分享至新浪微博成功回调
     */
    protected abstract void completeSinaWeiBoSuccess(boolean isSuccess, int what);

}
