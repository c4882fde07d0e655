/*
 * Shares text, with or without a bitmap, to Tencent Weibo through the Umeng social SDK, using one
 * lazily created instance. Each share call gets the social service, sets Tencent Weibo content on
 * it, then posts it. When the post finishes, the optional callback gets true with 21 for status
 * 200, or false with 22 for any other status, and a toast shows the outcome.
 */
package com.almefen.social.txwb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.almefen.social.HYHYShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;

public class HYHYTencentWeibo {

    private static HYHYTencentWeibo tencentWeibo;
    
    private HYHYTencentWeibo() {}
    
    /**
     * The instance is created on the first call and returned unchanged after that.
     */
    public static HYHYTencentWeibo getInstance() {
        if (tencentWeibo == null ) {
            tencentWeibo = new HYHYTencentWeibo();
        }
        return tencentWeibo;
    }
    
    public void share(final Activity mActivity, Bitmap shareBitmap, String  text, final HYHYShare.HYHYShareCallBack shareCallBack) {
        // The content must be set on this service before postShare, because postShare sends
        // whatever content the service holds at that point.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                RequestType.SOCIAL);

        UMImage image = new UMImage(mActivity, shareBitmap);
        SimpleShareContent content = new TencentWbShareContent(image);
        content.setShareContent(text);;
        mController.setShareMedia(content);
        
        mController.postShare(mActivity, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
            
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // Only status 200 counts as success. For example, -101 leads to false with 22 and
                // a toast reading 分享失败[-101] 没有授权, while other codes show the number with no extra
                // text.
                if (stCode == 200) {
                    if (shareCallBack != null) {
                        // The callback is optional and runs before the toast.
                        shareCallBack.onComplete(true, 21);
                    }
                    Toast.makeText(mActivity, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (stCode == -101) {
                        eMsg = "没有授权";
                    }
                    if (shareCallBack != null) {
                        shareCallBack.onComplete(false, 22);
                    }
                    Toast.makeText(mActivity, "分享失败[" + stCode + "] " + eMsg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * Same flow as the bitmap overload, but the content is built without an image, so only the
     * text is posted.
     */
    public void share(final Activity mActivity,String text, final HYHYShare.HYHYShareCallBack shareCallBack) {
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
                                                                          RequestType.SOCIAL);

        SimpleShareContent content = new TencentWbShareContent();
        content.setShareContent(text);;
        mController.setShareMedia(content);
        
        mController.postShare(mActivity, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
            
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    if (shareCallBack != null) {
                        shareCallBack.onComplete(true, 21);
                    }
                    Toast.makeText(mActivity, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    String eMsg = "";
                    if (stCode == -101) {
                        eMsg = "没有授权";
                    }
                    if (shareCallBack != null) {
                        shareCallBack.onComplete(false, 22);
                    }
                    Toast.makeText(mActivity, "分享失败[" + stCode + "] " + eMsg,
                                   Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
}
