/*
 * Abstract activity that adds WeChat, Sina Weibo and in-app sharing on top of the night-mode
 * activity. A bottom-sheet grid lists the share targets. Tapping an item loads the banner through
 * Glide, falls back to a bundled icon on failure and shrinks successful loads to at most 32 KB. It
 * then passes the item's code and the bitmap to mUIHandler, where subclasses run the actual share.
 * The share methods tidy titles and descriptions and call the platform wrappers. Successes go to
 * the abstract complete callbacks, and failures go to three Handlers that show toasts or a Weibo
 * re-login dialog.
 */
package com.almefen.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.almefen.social.HYHYShare;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.ImageUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.BottomBean;
import com.almefen.view.rebuild.ui.views.SlideFromBottomPopup;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.usercenter.SiXinHaoYouActivity;
import com.almefen.widget.CustomDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseShareActivity<T extends RxPresenter> extends NightModeActivity<T> {

    protected HYHYSinaWeibo hyhySinaWeibo;
    protected HYHYWeixin hyhyWeixin;

    /**
     * Read in onCreate and onActivityResult, so setMainTab must be called before this class's
     * onCreate runs to affect which Weibo instance is used.
     */
    private boolean isMainTab;


    /**
     * Integer codes for text, image and page shares.
     */
    public interface ShareType {
        int TEXT = 0;
        int IMAGE = 1;
        int PAGE = 2;
    }

    /**
     * Turns Weibo failure codes into feedback. Codes 12, 16 and 17 open the re-login dialog with
     * no toast, 15 reports a cancel, 10 reports success, and any other code falls back to "send
     * failed".
     */
    @SuppressLint("HandlerLeak")
	protected final Handler sinaweiboHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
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
            }
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Turns WeChat result codes into toasts: 0 success, 1 and 2 failure, 3 WeChat not installed, 4
     * WeChat too old, and anything else an unknown error.
     */
    @SuppressLint("HandlerLeak")
	protected final Handler weixinInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str;
            switch (msg.what) {
                default:// 未知错误
                    str = "未知错误";
                    break;
                case 0:// 发送消息返回
                    str = "发送成功";
                    break;
                case 1:// 发送消息返回
                case 2:// 发送消息返回
                    str = "发送失败";
                    break;
                case 3:// 尚未安装微信
                    str = "请先安装微信再继续使用";
                    break;
                case 4:// 当前微信版本不支持该接口，需要先升级到最新版本微信
                    str = "请升级至最新版本微信";
                    break;
            }
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Ignores msg.what and always shows a generic "share failed" toast; the page-share methods use
     * it when the wrapper call returns false.
     */
    @SuppressLint("HandlerLeak")
	protected final Handler noWeixinInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = "分享失败！";
            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }
    };
    protected SlideFromBottomPopup slideFromBottomPopup;

    /**
     * Confirming dismisses the dialog and starts SSO login on a freshly created Weibo wrapper; the
     * result is only reported by a toast.
     */
    private void showSinaErrorDialog() {
        CustomDialog.createText(this, "分享失败", "需要重新登录微博", "确定", "取消", new CustomDialog.DialogListener() {
            @Override
            public void clickOk(CustomDialog dialog) {
                dialog.dismiss();
                HYHYShare.createShareSinaWBFactory(BaseShareActivity.this).ssoLogin(new HYHYShare.HYHYShareCallBack() {
                    @Override
                    public void onComplete(boolean success, int code) {
                        if (success) {
                            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                        }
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
        }).show();
    }

    /**
     * 将bitmap压缩到小于32K
     */
    final Bitmap zoomBitmap(@NonNull Bitmap bitmap) {
        // Size is measured in whole KB using integer division, so 33,791 bytes counts as 32 KB and
        // passes. Each pass halves width and height (a quarter of the pixels) and recurses until
        // the bitmap is at most 32 KB.
        final boolean l = (BitmapUtils.bitmapToByteArray(bitmap, false).length / 1024) > 32;
        if (l) {
            bitmap = ImageUtil.zoomBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            if ((BitmapUtils.bitmapToByteArray(bitmap, false).length / 1024) > 32) {
                bitmap = zoomBitmap(bitmap);
            }
        }
        return bitmap;
    }

    /**
     * These three callbacks run only when the platform reports success; failures go to the
     * handlers instead.
     */
    protected abstract void completeWeixinSuccess(boolean flag, int errorCode);

    protected abstract void completeWeixinFriendsSuccess(boolean flag, int errorCode);

    protected abstract void completeSinaWeiBoSuccess(boolean flag, int errorCode);

    /**
     * @param banner banner的图片地址
     */
    public void ShareMoreDialog(String banner, boolean showZJ, boolean isAdd, boolean isCollect, @ColorInt int themeId) {
        // Includes the collect item and a delete or report item, so item positions shift with
        // showZJ. With showZJ false, collect is 3 and report/delete is 4; with it true, 3 is the
        // in-app friends item, 4 collect and 5 report/delete.
        showShareBottomSheet(banner, showZJ, true, isAdd, true, isCollect, themeId);
    }

    protected void ShareNewTJMoreDialog(String banner, boolean showZJ, boolean isCollect) {
        // Like ShareMoreDialog but without the delete/report item and with the default sheet
        // style.
        showShareBottomSheet(banner, showZJ, false, false, true, isCollect, R.style.qm_bottom_sheet);
    }

    public HYHYSinaWeibo getHyhySinaWeibo() {
        return hyhySinaWeibo;
    }

    public HYHYWeixin getHyhyWeixin() {
        return hyhyWeixin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the activity's own Weibo instance receives the result; when the main tab's instance
        // is shared, forwarding is skipped.
        if (!isMainTab) {
            hyhySinaWeibo.doResultIntent(data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hyhyWeixin = HYHYShare.createShareWeiXinFactory(this);
        if (isMainTab) {
            // Reuses the Weibo wrapper held statically by the main tab instead of creating a
            // second one.
            hyhySinaWeibo = MainTabActivity.getHyhySinaWeibo();
        } else {
            hyhySinaWeibo = HYHYShare.createShareSinaWBFactory(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setMainTab(boolean mainTab) {
        this.isMainTab = mainTab;
    }

    /**
     * 分享给微信朋友圈
     */

    public void shareImageToFriendsCircle(Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap does nothing: no share and no message.
            hyhyWeixin.sendImageToFriendsCircle(bitmap, (successful, errorCode) -> {
                if (successful) {
                    completeWeixinFriendsSuccess(successful, errorCode);
                } else {
                    weixinInfoHandler.sendEmptyMessage(errorCode);
                }
            });
        }
    }

    protected void shareToPrivateFriends(String url, String image, String title, String content, String articleId) {
        // Gson normally escapes characters such as = and & in strings; turning that off keeps the
        // URL and text literal in the JSON passed in the "message" extra.
        GsonBuilder shareMessageBuilder = new GsonBuilder();
        shareMessageBuilder.setPrettyPrinting();
        shareMessageBuilder.disableHtmlEscaping();
        Gson gson = shareMessageBuilder.create();
        Intent intent = new Intent(BaseShareActivity.this, SiXinHaoYouActivity.class);
        Map<String, String> map = new HashMap<>();
        map.put("articleId", articleId);
        map.put("pic", image);
        // HTML tags are stripped from title and description before they are handed to the
        // private-message screen.
        map.put("title", StringUtil.delHTMLTag(title));
        map.put("description", StringUtil.delHTMLTag(content));
        map.put("appurl", url);
        intent.putExtra("message", gson.toJson(map));
        startActivity(intent);
    }

    /**
     * 发布带图片的微博
     */
    protected void shareToSinaWeiBo(String str, byte[] bytes) {
        // On success the subclass callback runs; otherwise the error code is posted to
        // sinaweiboHandler as msg.what.
        hyhySinaWeibo.postWeibo(str, bytes, new HYHYShare.HYHYShareCallBack() {

            @Override
            public void onComplete(boolean flag, int errorCode) {
                if (flag) {
                    completeSinaWeiBoSuccess(flag, errorCode);
                } else {
                    sinaweiboHandler.sendEmptyMessage(errorCode);
                }

            }
        });
    }

    /**
     * 发送网页到微信好友
     */
    protected void shareToWeixin(Context context, String mTitle, String mUrl, String mDescription, Bitmap bitmap) {
        // Missing thumbnails fall back to the bundled icon; a decode exception is swallowed and
        // leaves the bitmap null.
        if (bitmap == null) {// 如果取缩略图失败则使用默认图
            Resources res = context.getResources();
            try {
                bitmap = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
            } catch (Exception e) {
            }
        }
        final Bitmap finalBitmap = bitmap;
        if (!TextUtils.isEmpty(mTitle)) {
            // Removes CR, LF and every space, including spaces inside the text, then cuts to 128
            // chars; a 200-char title keeps only its first 128. Null or empty values pass through
            // unchanged.
            mTitle = mTitle.replace("\r", "").replace("\n", "").replace(" ", "");
            if (mTitle.length() > 128) {
                mTitle = mTitle.substring(0, 128);
            }
        }
        if (!TextUtils.isEmpty(mDescription)) {
            mDescription = mDescription.replace("\r", "").replace("\n", "").replace(" ", "");
            if (mDescription.length() > 128) {
                mDescription = mDescription.substring(0, 128);
            }
        }
        // A false return means the wrapper refused the request, which shows the generic failure
        // toast below.
        boolean flag = hyhyWeixin.sendAPageToFriend(mDescription, mTitle, mUrl, finalBitmap, new HYHYShare.HYHYShareCallBack() {

            @Override
            public void onComplete(boolean flag, int errorCode) {
                if (flag) {
                    completeWeixinSuccess(flag, errorCode);
                } else {
                    weixinInfoHandler.sendEmptyMessage(errorCode);
                }

            }
        });

        if (!flag) {
            noWeixinInfoHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 分享网页到微信朋友圈
     */
    protected void shareToWeixinFriends(Context context, String mTitle, String mUrl,
                                        String mDescription, Bitmap bitmap) {
        // Same cleanup as shareToWeixin, but there is no default-icon fallback, so a null bitmap
        // is passed on as given.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitle = mTitle.replace("\r", "").replace("\n", "").replace(" ", "");
            if (mTitle.length() > 128) {
                mTitle = mTitle.substring(0, 128);
            }
        }
        if (!TextUtils.isEmpty(mDescription)) {
            mDescription = mDescription.replace("\r", "").replace("\n", "").replace(" ", "");
            if (mDescription.length() > 128) {
                mDescription = mDescription.substring(0, 128);
            }
        }
        boolean flag = hyhyWeixin.sendAPageToFriends(mDescription, mTitle, mUrl, bitmap,
                new HYHYShare.HYHYShareCallBack() {

                    @Override
                    public void onComplete(boolean flag, int errorCode) {
                        if (flag) {
                            completeWeixinFriendsSuccess(flag, errorCode);
                        } else {
                            weixinInfoHandler.sendEmptyMessage(errorCode);
                        }

                    }
                });

        if (!flag) {
            noWeixinInfoHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Shows only the three fixed targets plus the in-app friends item when showZJ is set; there is
     * no collect or delete/report item.
     */
    public void showSharePopupWindow(String banner, boolean showZJ) {
        showShareBottomSheet(banner, showZJ, false, false, false, false, R.style.qm_bottom_sheet);
    }

    public void showSharePopupWindow(String banner, boolean showZJ, @ColorInt int themeId) {
        showShareBottomSheet(banner, showZJ, false, false, false, false, themeId);
    }

    /**
     * Builds items from the caller's list, with the index as the view tag. Unlike
     * showShareBottomSheet, the message sent after loading uses the item's getWhat() rather than
     * its index.
     */
    public void showSharePopupWindow(List<BottomBean> bottomBeans, String banner, @ColorInt int themeId) {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);
        for (int i = 0; i < bottomBeans.size(); i++) {
            BottomBean bottomBean = bottomBeans.get(i);
            builder.addItem(bottomBean.getRes(), bottomBean.getName(), i, i < 4 ? QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE : QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE);
        }
        builder.setOnSheetItemClickListener((dialog, itemView) -> {
            dialog.dismiss();
            final int tag = (int) itemView.getTag();

            // Items from index 3 on require login; the first three work without it.
            if (tag > 2 && !isLogin()) {
                userLogin(null, -1);
                return;
            }

            // Loading through the application context ties the Glide request to the app's
            // lifecycle, not this activity's.
            GlideApp.with(getApplicationContext()).asBitmap().centerCrop().load(banner).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load sends the bundled icon uncompressed.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
                    mUIHandler.sendMsg(bottomBeans.get(tag).getWhat(), bitmap);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = zoomBitmap(resource);
                    mUIHandler.sendMsg(bottomBeans.get(tag).getWhat(), bitmap);
                }
            });

        });
        builder.build(themeId).show();
    }

    public void showShareBottomSheet(String banner, boolean showZJ, boolean mail, boolean isAdd, boolean hasCollect, boolean isCollect, @ColorInt int themeId) {
        // The first three items are fixed at tags 0 (WeChat Moments), 1 (WeChat friends) and 2
        // (Sina Weibo); any later item needs login when clicked.
        Integer[] ints = new Integer[]{R.mipmap.ic_wechat_friends_circle, R.mipmap.ic_wechat_friends, R.mipmap.ic_sina_weibo};
        String[] strings = new String[]{"微信朋友圈", "微信好友", "新浪微博"};
        List<Integer> page = new ArrayList<>(Arrays.asList(ints));
        List<String> title = new ArrayList<>(Arrays.asList(strings));
        if (showZJ) {
            page.add(R.mipmap.ic_zj_friends);
            title.add("掌津好友");
        }
        if (hasCollect) {
            page.add(R.mipmap.ic_sheet_collect);
            title.add(isCollect ? "已收藏" : "收藏");
        }
        if (mail) {
            page.add(isAdd ? R.mipmap.ic_sheet_delete : R.mipmap.ic_sheet_report);
            title.add(isAdd ? "删除" : "举报");
        }
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(this);
        for (int i = 0; i < page.size(); i++) {
            // The tag is the index i, and the first four items go on the first row. For example,
            // six items give four on top and two below.
            builder.addItem(page.get(i), title.get(i), i, i < 4 ? QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE : QMUIBottomSheet.BottomGridSheetBuilder.SECOND_LINE);
        }
        builder.setOnSheetItemClickListener((dialog, itemView) -> {
            dialog.dismiss();
            final int tag = (int) itemView.getTag();

            // Login check for the optional items; a guest is sent to login with no share.
            if (tag > 2) {
                if (!isLogin()) {
                    userLogin(null, -1);
                    return;
                }
            }
            GlideApp.with(getApplicationContext()).asBitmap().centerCrop().load(banner).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
                    // The raw index becomes the message code, so whatever handles mUIHandler must
                    // read codes in the same order as the lists built above.
                    mUIHandler.sendMsg(tag, bitmap);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The loaded banner is compressed to at most 32 KB before being sent.
                    Bitmap bitmap = zoomBitmap(resource);
                    mUIHandler.sendMsg(tag, bitmap);
                }
            });
        });
        builder.build(themeId).show();
    }
}
