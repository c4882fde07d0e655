/*
 * Carries the result of a version check: the newest build's identity and file details, where to
 * download it, and whether an update is available or forced. PgyUtil.checkUpgrade asks fastjson to
 * parse the data part of the response into this type through a TypeReference, then passes the
 * object on to the caller's ResultBack. Each field has a plain getter and setter with no checks.
 * It is Serializable so it can be passed along whole.
 */
package com.almefen.view.third.pgy;

import java.io.Serializable;

/**
 * www.pgyer.com
 */
public class PgyUpgradeBean implements Serializable {

    /**
     * String fields read as null when unset, so callers must check before comparing or parsing
     * version numbers or sizes.
     */
    private String buildBuildVersion;
    private String buildFileKey;
    private String buildFileSize;
    /**
     * Both boolean fields default to false when unset, so a missing value reads as no new version
     * and no forced update.
     */
    private boolean buildHaveNewVersion;
    private String buildIcon;
    private String buildName;
    private String buildUpdateDescription;
    private String buildVersion;
    private String buildVersionNo;
    /**
     * The download location as plain text; nothing here checks its format.
     */
    private String downloadURL;
    /**
     * The force-update version fields are Strings and are not compared with buildVersion or
     * buildVersionNo anywhere in this class.
     */
    private String forceUpdateVersion;
    private String forceUpdateVersionNo;
    private boolean needForceUpdate;

    public String getBuildBuildVersion() {
        return buildBuildVersion;
    }

    public void setBuildBuildVersion(String buildBuildVersion) {
        this.buildBuildVersion = buildBuildVersion;
    }

    public String getBuildFileKey() {
        return buildFileKey;
    }

    public void setBuildFileKey(String buildFileKey) {
        this.buildFileKey = buildFileKey;
    }

    public String getBuildFileSize() {
        return buildFileSize;
    }

    public void setBuildFileSize(String buildFileSize) {
        this.buildFileSize = buildFileSize;
    }

    /**
     * A boolean getter with the is prefix, so JavaBeans introspection maps isBuildHaveNewVersion
     * and setBuildHaveNewVersion to the property buildHaveNewVersion, matching the field.
     */
    public boolean isBuildHaveNewVersion() {
        return buildHaveNewVersion;
    }

    public void setBuildHaveNewVersion(boolean buildHaveNewVersion) {
        this.buildHaveNewVersion = buildHaveNewVersion;
    }

    public String getBuildIcon() {
        return buildIcon;
    }

    public void setBuildIcon(String buildIcon) {
        this.buildIcon = buildIcon;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public void setBuildUpdateDescription(String buildUpdateDescription) {
        this.buildUpdateDescription = buildUpdateDescription;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getBuildVersionNo() {
        return buildVersionNo;
    }

    public void setBuildVersionNo(String buildVersionNo) {
        this.buildVersionNo = buildVersionNo;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public String getForceUpdateVersionNo() {
        return forceUpdateVersionNo;
    }

    public void setForceUpdateVersionNo(String forceUpdateVersionNo) {
        this.forceUpdateVersionNo = forceUpdateVersionNo;
    }

    /**
     * Same convention as above: isNeedForceUpdate and setNeedForceUpdate map to the boolean
     * property needForceUpdate.
     */
    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public void setNeedForceUpdate(boolean needForceUpdate) {
        this.needForceUpdate = needForceUpdate;
    }
}
