/*
 * Describes a single build entry as a flat record of private fields, each with a plain getter and
 * setter that store and return values unchanged. Elsewhere it serves as the element type of
 * PgyAppDetailBean's otherApps list, and its Serializable marker lets that list be serialized
 * along with the parent. It repeats several field names from PgyAppDetailBean, but the two classes
 * share no base type, so the values are copied or set separately.
 */
package com.almefen.view.third.pgy;

import java.io.Serializable;

public class PgyAppListBean implements Serializable {

    /**
     * Every field is a String except buildDownloadCount; unset Strings read as null, so callers
     * compare or parse them as text and must handle null.
     */
    private String buildBuildVersion;
    private String buildCreated;
    /**
     * The only numeric field; as an int it reads 0 when never set, so 0 cannot be told apart from
     * missing.
     */
    private int buildDownloadCount;
    private String buildExtendsIsPublish;
    /**
     * A date held as raw text; ordering by it compares characters unless the caller parses it.
     */
    private String buildExtendsTimingDate;
    private String buildFileName;
    /**
     * Size kept as text, so arithmetic needs a parse and a guard against null or non-numeric
     * input.
     */
    private String buildFileSize;
    private String buildIcon;
    private String buildIdentifier;
    private String buildIsDisplayInHistory;
    /**
     * Yes/no-style names such as this and the other buildIs fields are typed String here, so a
     * check must compare text rather than test a boolean.
     */
    private String buildIsLastest;
    private String buildIsPublishComplete;
    private String buildKey;
    private String buildLauncherActivity;
    private String buildName;
    private String buildType;
    private String buildUpdateDescription;
    private String buildVersion;
    private String buildVersionNo;

    /**
     * Accessors only copy the field in or out, with no validation or defaulting, so null is stored
     * and returned as given.
     */
    public String getBuildBuildVersion() {
        return buildBuildVersion;
    }

    public void setBuildBuildVersion(String buildBuildVersion) {
        this.buildBuildVersion = buildBuildVersion;
    }

    public String getBuildCreated() {
        return buildCreated;
    }

    public void setBuildCreated(String buildCreated) {
        this.buildCreated = buildCreated;
    }

    /**
     * Returns a primitive int, so unlike the String getters it never returns null.
     */
    public int getBuildDownloadCount() {
        return buildDownloadCount;
    }

    public void setBuildDownloadCount(int buildDownloadCount) {
        this.buildDownloadCount = buildDownloadCount;
    }

    public String getBuildExtendsIsPublish() {
        return buildExtendsIsPublish;
    }

    public void setBuildExtendsIsPublish(String buildExtendsIsPublish) {
        this.buildExtendsIsPublish = buildExtendsIsPublish;
    }

    public String getBuildExtendsTimingDate() {
        return buildExtendsTimingDate;
    }

    public void setBuildExtendsTimingDate(String buildExtendsTimingDate) {
        this.buildExtendsTimingDate = buildExtendsTimingDate;
    }

    public String getBuildFileName() {
        return buildFileName;
    }

    public void setBuildFileName(String buildFileName) {
        this.buildFileName = buildFileName;
    }

    public String getBuildFileSize() {
        return buildFileSize;
    }

    public void setBuildFileSize(String buildFileSize) {
        this.buildFileSize = buildFileSize;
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

    public String getBuildIsDisplayInHistory() {
        return buildIsDisplayInHistory;
    }

    public void setBuildIsDisplayInHistory(String buildIsDisplayInHistory) {
        this.buildIsDisplayInHistory = buildIsDisplayInHistory;
    }

    public String getBuildIsLastest() {
        return buildIsLastest;
    }

    public void setBuildIsLastest(String buildIsLastest) {
        this.buildIsLastest = buildIsLastest;
    }

    public String getBuildIsPublishComplete() {
        return buildIsPublishComplete;
    }

    public void setBuildIsPublishComplete(String buildIsPublishComplete) {
        this.buildIsPublishComplete = buildIsPublishComplete;
    }

    public String getBuildKey() {
        return buildKey;
    }

    public void setBuildKey(String buildKey) {
        this.buildKey = buildKey;
    }

    public String getBuildLauncherActivity() {
        return buildLauncherActivity;
    }

    public void setBuildLauncherActivity(String buildLauncherActivity) {
        this.buildLauncherActivity = buildLauncherActivity;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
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
}
