// Stand-in for ShareSDK's Platform (one share/sign-in target). No client app is reached: share()
// reports done to the listener, showUser() signs in as a user whose token is "stub-token-<name>" and
// whose id is "stub-openid-<name>" (kept in getDb()). Answers come on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK, passing true turns off sign-in through the installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        MAIN.post(() -> {
            if (l != null) l.onComplete(this, ACTION_SHARE, new HashMap<>());
        });
    }

    /**
     * The account argument is ignored here; in ShareSDK it names whose profile to fetch, with null
     * meaning the signed-in user.
     */
    public void showUser(String account) {
        String key = getName().toLowerCase();
        db.signIn("stub-token-" + key, "stub-openid-" + key, "stub-unionid-" + key, getName() + " user");
        final PlatformActionListener l = listener;
        MAIN.post(() -> {
            if (l == null) return;
            HashMap<String, Object> res = new HashMap<>();
            res.put("openid", db.getUserId());
            res.put("unionid", db.get("unionid"));
            res.put("nickname", db.getUserName());
            l.onComplete(this, ACTION_USER_INFOR, res);
        });
    }

    /** What one share carries. */
    public static class ShareParams {
        private int shareType;
        private Bitmap imageData;
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
