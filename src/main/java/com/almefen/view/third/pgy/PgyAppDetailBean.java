/*
 * Holds the detail record of one app and its current build, with a flat set of private fields and
 * a plain getter and setter for each. Most values are kept as Strings, including ones whose names
 * read as dates, counts or yes/no answers; only a few are int, boolean or List. Nothing is derived
 * or validated: each setter stores exactly what it is given, and each getter hands it back
 * unchanged. A nested list of PgyAppListBean records describes other builds, so one object can
 * carry a small tree of data. Implementing Serializable lets the whole record, list included,
 * travel through Java serialization.
 */
package com.almefen.view.third.pgy;

import java.io.Serializable;
import java.util.List;

/**
 * www.pgyer.com
 */
public class PgyAppDetailBean implements Serializable {

    /**
     * Fields from here through buildVersionType are Strings except appExpiredStatus, so any field
     * whose name suggests a flag or a date must be compared or parsed as text by the caller; one
     * that was never set reads as null rather than an empty string.
     */
    private String appAutoSync;
    private String appDownloadDescription;
    private String appDownloadPay;
    private String appExpiredDate;
    /**
     * As an int this defaults to 0 when never set, so a 0 read back cannot be told apart from a
     * value that was never assigned.
     */
    private int appExpiredStatus;
    private String appFeedbackStatus;
    private String appGameLicenseStatus;
    private String appInstallAnswer;
    private String appInstallEndDate;
    private String appInstallQuestion;
    private String appInstallStartDate;
    private String appIsInstallDate;
    private String appIsTestFlight;
    private String appKey;
    private String appLang;
    private String appShowPgyerCopyright;
    private String buildAdhocUuids;
    private String buildBuildVersion;
    private String buildCates;
    /**
     * Creation and update times are held as raw text; sorting by them compares characters, not
     * instants, unless the caller parses them first.
     */
    private String buildCreated;
    private String buildDescription;
    /**
     * Kept as a String, so doing arithmetic on the size needs a parse by the caller, and a null or
     * non-numeric value must be handled there.
     */
    private String buildFileSize;
    private String buildFollowed;
    private String buildIcon;
    private String buildIdentifier;
    private String buildInstallType;
    private String buildIsAcceptFeedback;
    private String buildIsFirst;
    private String buildIsLastest;
    private String buildIsOriginalBuildInHouse;
    private String buildIsPlaceholder;
    private String buildIsUploadCrashlog;
    private String buildKey;
    private String buildManuallyBlocked;
    private String buildName;
    private String buildPassword;
    private String buildQRCodeURL;
    private String buildQrcodeShowAppIcon;
    /**
     * This String and the buildScreenshotsUrl list are separate fields with separate setters;
     * nothing keeps them consistent with each other.
     */
    private String buildScreenshots;
    private String buildShortcutUrl;
    private String buildSignatureType;
    private String buildTemplate;
    private String buildType;
    private String buildUpdateDescription;
    private String buildUpdated;
    private String buildVersion;
    private String buildVersionNo;
    private String buildVersionType;
    /**
     * The numeric and boolean fields here fall back to Java defaults when unset: the ints read 0
     * and isImmediatelyExpired reads false.
     */
    private int canPayDownload;
    private String iconUrl;
    private boolean isImmediatelyExpired;
    private int isJoin;
    private int isMerged;
    private int isOwner;
    /**
     * A String count that is stored independently of otherApps, so it is not computed from the
     * list size and the two can disagree.
     */
    private String otherAppsCount;
    private int todayDownloadCount;
    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private List<String> buildScreenshotsUrl;
    /**
     * The elements are PgyAppListBean, which is Serializable; serializing this bean still succeeds
     * only if the concrete List instance assigned is serializable too.
     */
    private List<PgyAppListBean> otherApps;

    /**
     * Every accessor pair follows this pattern: the getter returns the field as stored and the
     * setter overwrites it with no checks, so null or empty values are accepted and kept.
     */
    public String getAppAutoSync() {
        return appAutoSync;
    }

    public void setAppAutoSync(String appAutoSync) {
        this.appAutoSync = appAutoSync;
    }

    public String getAppDownloadDescription() {
        return appDownloadDescription;
    }

    public void setAppDownloadDescription(String appDownloadDescription) {
        this.appDownloadDescription = appDownloadDescription;
    }

    public String getAppDownloadPay() {
        return appDownloadPay;
    }

    public void setAppDownloadPay(String appDownloadPay) {
        this.appDownloadPay = appDownloadPay;
    }

    public String getAppExpiredDate() {
        return appExpiredDate;
    }

    public void setAppExpiredDate(String appExpiredDate) {
        this.appExpiredDate = appExpiredDate;
    }

    /**
     * Unlike the neighbouring app fields this status is an int, so its getter never returns null.
     */
    public int getAppExpiredStatus() {
        return appExpiredStatus;
    }

    public void setAppExpiredStatus(int appExpiredStatus) {
        this.appExpiredStatus = appExpiredStatus;
    }

    public String getAppFeedbackStatus() {
        return appFeedbackStatus;
    }

    public void setAppFeedbackStatus(String appFeedbackStatus) {
        this.appFeedbackStatus = appFeedbackStatus;
    }

    public String getAppGameLicenseStatus() {
        return appGameLicenseStatus;
    }

    public void setAppGameLicenseStatus(String appGameLicenseStatus) {
        this.appGameLicenseStatus = appGameLicenseStatus;
    }

    public String getAppInstallAnswer() {
        return appInstallAnswer;
    }

    public void setAppInstallAnswer(String appInstallAnswer) {
        this.appInstallAnswer = appInstallAnswer;
    }

    public String getAppInstallEndDate() {
        return appInstallEndDate;
    }

    public void setAppInstallEndDate(String appInstallEndDate) {
        this.appInstallEndDate = appInstallEndDate;
    }

    public String getAppInstallQuestion() {
        return appInstallQuestion;
    }

    public void setAppInstallQuestion(String appInstallQuestion) {
        this.appInstallQuestion = appInstallQuestion;
    }

    public String getAppInstallStartDate() {
        return appInstallStartDate;
    }

    public void setAppInstallStartDate(String appInstallStartDate) {
        this.appInstallStartDate = appInstallStartDate;
    }

    public String getAppIsInstallDate() {
        return appIsInstallDate;
    }

    public void setAppIsInstallDate(String appIsInstallDate) {
        this.appIsInstallDate = appIsInstallDate;
    }

    public String getAppIsTestFlight() {
        return appIsTestFlight;
    }

    public void setAppIsTestFlight(String appIsTestFlight) {
        this.appIsTestFlight = appIsTestFlight;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppLang() {
        return appLang;
    }

    public void setAppLang(String appLang) {
        this.appLang = appLang;
    }

    public String getAppShowPgyerCopyright() {
        return appShowPgyerCopyright;
    }

    public void setAppShowPgyerCopyright(String appShowPgyerCopyright) {
        this.appShowPgyerCopyright = appShowPgyerCopyright;
    }

    public String getBuildAdhocUuids() {
        return buildAdhocUuids;
    }

    public void setBuildAdhocUuids(String buildAdhocUuids) {
        this.buildAdhocUuids = buildAdhocUuids;
    }

    public String getBuildBuildVersion() {
        return buildBuildVersion;
    }

    public void setBuildBuildVersion(String buildBuildVersion) {
        this.buildBuildVersion = buildBuildVersion;
    }

    public String getBuildCates() {
        return buildCates;
    }

    public void setBuildCates(String buildCates) {
        this.buildCates = buildCates;
    }

    public String getBuildCreated() {
        return buildCreated;
    }

    public void setBuildCreated(String buildCreated) {
        this.buildCreated = buildCreated;
    }

    public String getBuildDescription() {
        return buildDescription;
    }

    public void setBuildDescription(String buildDescription) {
        this.buildDescription = buildDescription;
    }

    public String getBuildFileSize() {
        return buildFileSize;
    }

    public void setBuildFileSize(String buildFileSize) {
        this.buildFileSize = buildFileSize;
    }

    public String getBuildFollowed() {
        return buildFollowed;
    }

    public void setBuildFollowed(String buildFollowed) {
        this.buildFollowed = buildFollowed;
    }

    public String getBuildIcon() {
        return buildIcon;
    }

    public void setBuildIcon(String buildIcon) {
        this.buildIcon = buildIcon;
    }

    public String getBuildIdentifier() {
        return buildIdentifier;
    }

    public void setBuildIdentifier(String buildIdentifier) {
        this.buildIdentifier = buildIdentifier;
    }

    public String getBuildInstallType() {
        return buildInstallType;
    }

    public void setBuildInstallType(String buildInstallType) {
        this.buildInstallType = buildInstallType;
    }

    public String getBuildIsAcceptFeedback() {
        return buildIsAcceptFeedback;
    }

    public void setBuildIsAcceptFeedback(String buildIsAcceptFeedback) {
        this.buildIsAcceptFeedback = buildIsAcceptFeedback;
    }

    public String getBuildIsFirst() {
        return buildIsFirst;
    }

    public void setBuildIsFirst(String buildIsFirst) {
        this.buildIsFirst = buildIsFirst;
    }

    public String getBuildIsLastest() {
        return buildIsLastest;
    }

    public void setBuildIsLastest(String buildIsLastest) {
        this.buildIsLastest = buildIsLastest;
    }

    public String getBuildIsOriginalBuildInHouse() {
        return buildIsOriginalBuildInHouse;
    }

    public void setBuildIsOriginalBuildInHouse(String buildIsOriginalBuildInHouse) {
        this.buildIsOriginalBuildInHouse = buildIsOriginalBuildInHouse;
    }

    public String getBuildIsPlaceholder() {
        return buildIsPlaceholder;
    }

    public void setBuildIsPlaceholder(String buildIsPlaceholder) {
        this.buildIsPlaceholder = buildIsPlaceholder;
    }

    public String getBuildIsUploadCrashlog() {
        return buildIsUploadCrashlog;
    }

    public void setBuildIsUploadCrashlog(String buildIsUploadCrashlog) {
        this.buildIsUploadCrashlog = buildIsUploadCrashlog;
    }

    public String getBuildKey() {
        return buildKey;
    }

    public void setBuildKey(String buildKey) {
        this.buildKey = buildKey;
    }

    public String getBuildManuallyBlocked() {
        return buildManuallyBlocked;
    }

    public void setBuildManuallyBlocked(String buildManuallyBlocked) {
        this.buildManuallyBlocked = buildManuallyBlocked;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getBuildPassword() {
        return buildPassword;
    }

    public void setBuildPassword(String buildPassword) {
        this.buildPassword = buildPassword;
    }

    public String getBuildQRCodeURL() {
        return buildQRCodeURL;
    }

    public void setBuildQRCodeURL(String buildQRCodeURL) {
        this.buildQRCodeURL = buildQRCodeURL;
    }

    public String getBuildQrcodeShowAppIcon() {
        return buildQrcodeShowAppIcon;
    }

    public void setBuildQrcodeShowAppIcon(String buildQrcodeShowAppIcon) {
        this.buildQrcodeShowAppIcon = buildQrcodeShowAppIcon;
    }

    public String getBuildScreenshots() {
        return buildScreenshots;
    }

    public void setBuildScreenshots(String buildScreenshots) {
        this.buildScreenshots = buildScreenshots;
    }

    /**
     * Returns the same List reference the setter stored, so changes made through the returned list
     * also change what this bean holds.
     */
    public List<String> getBuildScreenshotsUrl() {
        return buildScreenshotsUrl;
    }

    /**
     * Stores the caller's list reference directly; later changes the caller makes to that list
     * show up in this bean.
     */
    public void setBuildScreenshotsUrl(List<String> buildScreenshotsUrl) {
        this.buildScreenshotsUrl = buildScreenshotsUrl;
    }

    public String getBuildShortcutUrl() {
        return buildShortcutUrl;
    }

    public void setBuildShortcutUrl(String buildShortcutUrl) {
        this.buildShortcutUrl = buildShortcutUrl;
    }

    public String getBuildSignatureType() {
        return buildSignatureType;
    }

    public void setBuildSignatureType(String buildSignatureType) {
        this.buildSignatureType = buildSignatureType;
    }

    public String getBuildTemplate() {
        return buildTemplate;
    }

    public void setBuildTemplate(String buildTemplate) {
        this.buildTemplate = buildTemplate;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getBuildUpdateDescription() {
        return buildUpdateDescription;
    }

    public void setBuildUpdateDescription(String buildUpdateDescription) {
        this.buildUpdateDescription = buildUpdateDescription;
    }

    public String getBuildUpdated() {
        return buildUpdated;
    }

    public void setBuildUpdated(String buildUpdated) {
        this.buildUpdated = buildUpdated;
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

    public String getBuildVersionType() {
        return buildVersionType;
    }

    public void setBuildVersionType(String buildVersionType) {
        this.buildVersionType = buildVersionType;
    }

    public int getCanPayDownload() {
        return canPayDownload;
    }

    public void setCanPayDownload(int canPayDownload) {
        this.canPayDownload = canPayDownload;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The doubled "is" keeps JavaBeans introspection consistent: a boolean getter named is +
     * IsImmediatelyExpired and the setter setIsImmediatelyExpired both decapitalize to the
     * property isImmediatelyExpired, which matches the field name.
     */
    public boolean isIsImmediatelyExpired() {
        return isImmediatelyExpired;
    }

    public void setIsImmediatelyExpired(boolean isImmediatelyExpired) {
        this.isImmediatelyExpired = isImmediatelyExpired;
    }

    /**
     * Because isJoin is an int, its accessors use the get prefix; introspection reads getIsJoin
     * and setIsJoin as an int property named isJoin, and the same holds for isMerged and isOwner.
     */
    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsMerged() {
        return isMerged;
    }

    public void setIsMerged(int isMerged) {
        this.isMerged = isMerged;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * Hands back the stored list itself, not a copy; it is null if setOtherApps was never called
     * or was called with null.
     */
    public List<PgyAppListBean> getOtherApps() {
        return otherApps;
    }

    public void setOtherApps(List<PgyAppListBean> otherApps) {
        this.otherApps = otherApps;
    }

    /**
     * Returns text; turning it into a number needs a parse, and it is not checked against the
     * length of otherApps.
     */
    public String getOtherAppsCount() {
        return otherAppsCount;
    }

    public void setOtherAppsCount(String otherAppsCount) {
        this.otherAppsCount = otherAppsCount;
    }

    /**
     * An int, so an unset count reads as 0.
     */
    public int getTodayDownloadCount() {
        return todayDownloadCount;
    }

    public void setTodayDownloadCount(int todayDownloadCount) {
        this.todayDownloadCount = todayDownloadCount;
    }
}
