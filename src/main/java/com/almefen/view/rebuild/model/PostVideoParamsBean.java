/*
 * Carries the inputs for posting a video: the parameter map, the local video and cover paths, the
 * compressed path, the server-returned URL and a few flags. Two getters derive a value instead of
 * returning the raw field. getImagePath generates and caches a thumbnail from videoPath when no
 * cover is set. getPostChannel falls back to a fixed channel name when none is set.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.jax.base.bean.BaseBean;
import com.almefen.view.rebuild.utils.Utils;

import java.util.Map;

/**
 * 用于存放发帖视频所需的参数
 */
public class PostVideoParamsBean extends BaseBean {
    private Map<String, String> map;// 参数
    private String videoPath;// 视频地址
    private String message;// 发帖参数
    private String imagePath;// 视频封面图片，为空时由videoPath生成
    private boolean isVideo;// true-已有视频, false-无视频
    private String videoUrl;// 后台返回的视频地址

    private int type;// 类型

    private String videoCompressPath;// 压缩视频地址
    private String postChannel = "";// 发帖渠道，为空时按 "normal"

    private boolean isJoin = false;// 是否参加比赛
    private int videoFrom = 0;// 视频来源

    public String getImagePath() {
        // Once a thumbnail has been stored, later calls return it without regenerating it. If both
        // paths are empty, the result stays empty and nothing is generated.
        if(TextUtils.isEmpty(imagePath)) {//判断视频图片地址是否为空
            if(!TextUtils.isEmpty(videoPath)) {
                // The generated path is written back into imagePath. If getThumbImage returns an
                // empty value, the next call tries again.
                imagePath = Utils.getThumbImage(videoPath);
            }
        }
        return imagePath;
    }

    public PostVideoParamsBean() {
    }

    public PostVideoParamsBean(Map<String, String> map) {
        // The map is stored by reference, not copied. A null map makes the following get calls
        // throw.
        this.map = map;
        // Only the keys videoPath and message are copied into fields; any other entries stay
        // reachable only through getMap.
        videoPath = map.get("videoPath");
        message = map.get("message");
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getVideoCompressPath() {
        return videoCompressPath;
    }

    public void setVideoCompressPath(String videoCompressPath) {
        this.videoCompressPath = videoCompressPath;
    }

    public String getPostChannel() {
        return TextUtils.isEmpty(postChannel) ? "normal" : postChannel;
    }

    public void setPostChannel(String postChannel) {
        this.postChannel = postChannel;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public int getVideoFrom() {
        return videoFrom;
    }

    public void setVideoFrom(int videoFrom) {
        this.videoFrom = videoFrom;
    }
}
