/*
 * Stand-in for ImagePicker (com.lcw.library.imagepicker), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.lcw.library.imagepicker.data;

import java.io.Serializable;

/** A picked image or video. */
public class MediaFile implements Serializable {

    private String path;
    private String mime;
    private Integer folderId;
    private String folderName;
    private long duration;
    private long dateToken;
    /** Set by the app for a video recorded or trimmed by its own video tools. */
    private boolean videoTX;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /** Length of a video, in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateToken() {
        return dateToken;
    }

    public void setDateToken(long dateToken) {
        this.dateToken = dateToken;
    }

    public boolean isVideoTX() {
        return videoTX;
    }

    public void setVideoTX(boolean videoTX) {
        this.videoTX = videoTX;
    }
}
