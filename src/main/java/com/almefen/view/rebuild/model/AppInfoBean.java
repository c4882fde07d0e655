/*
 * Holds version and upgrade details, and keeps three pieces of stored text under fixed keys
 * through XmlUtil. The static setters write raw text under a key, and the matching getters read it
 * back and parse it with StringUtil.JsonParseObject. Those getters return null when the text is
 * null or empty. isUpgrade and isUpgradeForce build on the getters and fall back to false when
 * nothing is stored, while the instance fields are plain values with accessors.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.util.XmlUtil;
import com.almefen.jax.base.bean.BaseBean;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.third.pgy.PgyUpgradeBean;

/**
 * 综合描述：APP版本及升级相关信息
 **/
public class AppInfoBean extends BaseBean {
    public static final String KEY_APP_INFO = "upgrade_app_info";
    public static final String KEY_APP_INFO_2 = "upgrade_app_info_2";
    public static final String KEY_EARLY_TEST_INFO = "early_test_info";
    private int versionStatus;
    private String versionName;
    private String versionExplain;
    private int versionCode;
    private String versionUrl;
    private String url;
    private String versionDes;
    private boolean isForce;

    /**
     * Although it sits in AppInfoBean, this getter parses the text under KEY_APP_INFO into
     * PgyUpgradeBean, not AppInfoBean. TextUtils.isEmpty sends both null and "" to the null
     * return.
     */
    public static PgyUpgradeBean getAppInfo() {
        String configJson = XmlUtil.getString(KEY_APP_INFO);
        if (!TextUtils.isEmpty(configJson)) {
            return StringUtil.JsonParseObject(configJson, PgyUpgradeBean.class);
        }
        return null;
    }

    public static AppInfoBean getAppInfo2() {
        String configJson = XmlUtil.getString(KEY_APP_INFO_2);
        if (!TextUtils.isEmpty(configJson)) {
            return StringUtil.JsonParseObject(configJson, AppInfoBean.class);
        }
        return null;
    }

    @Deprecated
    public static AppInfoBean getEarlyTestAppInfo() {
        String configJson = XmlUtil.getString(KEY_EARLY_TEST_INFO);
        if (!TextUtils.isEmpty(configJson)) {
            return StringUtil.JsonParseObject(configJson, AppInfoBean.class);
        }
        return null;
    }

    /**
     * Returns false when nothing is stored. Otherwise the answer comes from isBuildHaveNewVersion
     * on the freshly parsed PgyUpgradeBean, so each call reads and parses storage again.
     */
    public static boolean isUpgrade() {
        PgyUpgradeBean appInfo = getAppInfo();
        if (appInfo != null) {
            return appInfo.isBuildHaveNewVersion();
        }
        return false;
    }


    /**
     * Reads KEY_APP_INFO_2, not the key isUpgrade uses, so the two answers come from separate
     * stored entries. A missing entry yields false.
     */
    public static boolean isUpgradeForce() {
        AppInfoBean appInfo = getAppInfo2();
        if (appInfo != null) {
            return appInfo.isForce();
        }
        return false;
    }

    /**
     * Exceptions from saving are printed and swallowed, so the caller gets no sign of failure.
     * setEarlyTestAppInfo has no such catch and lets them propagate.
     */
    public static void setAppInfo(String appInfo) {
        try {
            XmlUtil.saveString(KEY_APP_INFO, appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAppInfo2(String appInfo2) {
        try {
            XmlUtil.saveString(KEY_APP_INFO_2, appInfo2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void setEarlyTestAppInfo(String info) {
        XmlUtil.saveString(KEY_EARLY_TEST_INFO, info);
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionDes() {
        return versionDes;
    }

    public String getVersionExplain() {
        return versionExplain;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionDes(String versionDes) {
        this.versionDes = versionDes;
    }

    public void setVersionExplain(String versionExplain) {
        this.versionExplain = versionExplain;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
