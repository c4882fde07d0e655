// Stand-in for the old Umeng social SDK's service: holds the media to share; postShare reports done
// (status 200) to the listener on the main looper, after onStart.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;

public class UMSocialService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity;
    private SimpleShareContent media;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public void setShareMedia(SimpleShareContent media) {
        this.media = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        MAIN.post(() -> listener.onComplete(platform, media == null ? 40000 : 200, entity));
    }
}
