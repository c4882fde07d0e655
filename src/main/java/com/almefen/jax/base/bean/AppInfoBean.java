/*
 * Carries version details and also keeps three cached JSON strings in shared preferences under
 * fixed keys. The setters store raw strings without checking them. The getters parse what is
 * stored and return null when a key is missing or empty. KEY_APP_INFO is parsed into
 * PgyUpgradeBean, not AppInfoBean. isUpgrade and isUpgradeForce build on the two getters and
 * return false whenever nothing is stored.
 */
package com.almefen.jax.base.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.almefen.jax.base.common.GlobalKt;
import com.almefen.view.third.pgy.PgyUpgradeBean;
import com.almefen.jax.base.utils.json.JSONHelper;

@Keep
public class AppInfoBean extends BaseBean {
    /**
     * Holds JSON for PgyUpgradeBean, while KEY_APP_INFO_2 holds JSON for this class.
     */
    public static final String KEY_APP_INFO = "upgrade_app_info";
    public static final String KEY_APP_INFO_2 = "upgrade_app_info_2";
    public static final String KEY_EARLY_TEST_INFO = "early_test_info";

    private int versionCode;
    private String versionName;
    private String versionDes;
    private String versionExplain;
    private String versionUrl;
    private String url;
    private int versionStatus;
    private boolean isForce;


    /**
     * Delegates to isBuildHaveNewVersion of the parsed PgyUpgradeBean; with nothing stored the
     * answer is false.
     */
    public static boolean isUpgrade() {
        PgyUpgradeBean pgyUpgradeBean = getAppInfo();
        if (pgyUpgradeBean != null) {
            return pgyUpgradeBean.isBuildHaveNewVersion();
        }
        return false;
    }

    /**
     * Reads isForce only from KEY_APP_INFO_2 data, independent of what isUpgrade reports.
     */
    public static boolean isUpgradeForce(){
        AppInfoBean appInfoBean = getAppInfo2();
        if(appInfoBean!=null){
            return appInfoBean.isForce();
        }else {
            return false;
        }
    }

    @Nullable
    public static PgyUpgradeBean getAppInfo() {
        String appInfoStr = GlobalKt.getSharedPreferences().getString(KEY_APP_INFO, "");
        if (!TextUtils.isEmpty(appInfoStr)) {
            return JSONHelper.parseObject(appInfoStr, PgyUpgradeBean.class);
        }
        return null;
    }

    public static AppInfoBean getAppInfo2() {
        String appInfoStr = GlobalKt.getSharedPreferences().getString(KEY_APP_INFO_2, "");
        if (!TextUtils.isEmpty(appInfoStr)) {
            return JSONHelper.parseObject(appInfoStr, AppInfoBean.class);
        }
        return null;
    }

    public static void setAppInfo(String appInfo) {
        try {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; any exception is printed and swallowed, so callers get no failure
            // signal.
            GlobalKt.getSharedPreferences().edit().putString(KEY_APP_INFO, appInfo).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAppInfo2(String appInfo) {
        try {
            GlobalKt.getSharedPreferences().edit().putString(KEY_APP_INFO_2, appInfo).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static AppInfoBean getEarlyTestAppInfo() {
        String appInfoStr = GlobalKt.getSharedPreferences().getString(KEY_EARLY_TEST_INFO, "");
        if (!TextUtils.isEmpty(appInfoStr)) {
            return JSONHelper.parseObject(appInfoStr, AppInfoBean.class);
        }
        return null;
    }

    @Deprecated
    public static void setEarlyTestAppInfo(String appInfo) {
        // Unlike setAppInfo and setAppInfo2, this write has no try/catch, so exceptions reach the
        // caller.
        GlobalKt.getSharedPreferences().edit().putString(KEY_EARLY_TEST_INFO, appInfo).apply();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDes() {
        return versionDes;
    }

    public String getVersionExplain() {
        return versionExplain;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionDes(String versionDes) {
        this.versionDes = versionDes;
    }

    public void setVersionExplain(String versionExplain) {
        this.versionExplain = versionExplain;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }


}
