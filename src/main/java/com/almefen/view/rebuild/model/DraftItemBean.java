/*
 * Holds one draft's content as mutable fields: text, an image path list, location and tag strings,
 * an int type, the isVideo, isJoinPlan and isVideoTX flags, attachment beans, a picked MediaFile
 * and a PostVideoParamsBean. Apart from toString and isExist, each method reads or writes a single
 * field, and no field is derived from another, so setVideo does not change isVideoTX or type.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.jax.base.bean.BaseBean;

import com.lcw.library.imagepicker.data.MediaFile;

import java.io.File;
import java.util.List;

public class DraftItemBean extends BaseBean {
    private String text;
    private List<String> imgUrls;
    private String location;
    private String tag;
    private boolean isVideo;
    private int type;
    private boolean isJoinPlan;

    private List<PostDetailModel.AttachmentsBean> beans;

    public List<PostDetailModel.AttachmentsBean> getBeans() {
        return beans;
    }

    public void setBeans(List<PostDetailModel.AttachmentsBean> beans) {
        this.beans = beans;
    }

    public boolean isJoinPlan() {
        return isJoinPlan;
    }

    public void setJoinPlan(boolean joinPlan) {
        isJoinPlan = joinPlan;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    private MediaFile mediaFile;
    private PostVideoParamsBean postBean;
    private boolean isVideoTX;

    public boolean isVideoTX() { return isVideoTX;}

    public void setVideoTX(boolean videoTX) { isVideoTX = videoTX;}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPostBean(PostVideoParamsBean postBean) {
        this.postBean = postBean;
    }

    public PostVideoParamsBean getPostBean() {
        return postBean;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Leaves every reference null, every flag false and type 0.
     */
    public DraftItemBean() {
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    /**
     * Sets only text and imgUrls; the list is stored as the caller's reference, so later changes
     * to it show in the draft.
     */
    public DraftItemBean(String text, List<String> imgUrls) {
        this.text = text;
        this.imgUrls = imgUrls;
    }


    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Prints only text and imgUrls, leaving out location, tag, flags, attachments and media, so
     * two drafts differing only in those fields print the same.
     */
    @Override
    public String toString() {
        return "DraftItemBean{" +
                "text='" + text + '\'' +
                ", imgUrls=" + imgUrls +
                '}';
    }

    /**
     * Checks the file system for the given path and ignores this draft's fields. A null or empty
     * path returns false without touching the disk; otherwise the result is File.exists, so a path
     * deleted after the draft was saved reads false.
     */
    public boolean isExist(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            return new File(imgPath).exists();
        }
        return false;
    }
}
