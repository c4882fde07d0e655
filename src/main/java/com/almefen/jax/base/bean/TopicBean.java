/*
 * Describes a topic for JSON binding and for editing. Most fields carry fastjson names for their
 * JSON keys. startIdx, endIdx and isCreate are left out of fastjson output and hold local state: a
 * span in some text that is -1 while unset, and a creation flag. topicName gives the display form
 * of the name with a leading '#'.
 */
package com.almefen.jax.base.bean;

import android.text.TextUtils;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * serialize = false only affects fastjson, so Java serialization still writes startIdx, endIdx and
 * isCreate.
 */
public class TopicBean implements Serializable {
    @JSONField(
        name = "desc"
    )
    private String desc;
    @JSONField(
        name = "heats"
    )
    private String heats;
    @JSONField(
        name = "id"
    )
    private String id;
    @JSONField(
        name = "level"
    )
    private String level;
    @JSONField(
        name = "name"
    )
    private String name;
    @JSONField(
        name = "parent_name"
    )
    private String parentName;
    @JSONField(
        name = "pic"
    )
    private String pic;
    /**
     * The JSON key "sharepic" differs from the field name, so renaming either side breaks the
     * mapping.
     */
    @JSONField(
        name = "sharepic"
    )
    private String shareImage;
    /**
     * Without an annotation, fastjson takes the key "status" from the getStatus/setStatus property
     * name.
     */
    private int status;
    @JSONField(
        name = "status_icon"
    )
    private String statusIcon;
    /**
     * A value of -1 here and in endIdx means no span; only the three-argument constructor or the
     * setters give a real position.
     */
    @JSONField(
        serialize = false
    )
    private int startIdx = -1;
    @JSONField(
        serialize = false
    )
    private int endIdx = -1;
    @JSONField(
        serialize = false
    )
    private boolean isCreate = false;

    /**
     * Declared explicitly because the other constructors suppress Java's implicit no-argument
     * constructor.
     */
    public TopicBean() {
    }

    public String topicName() {
        // TextUtils.isEmpty is true for both null and "", so a missing name yields "" rather than
        // a bare "#".
        if (TextUtils.isEmpty(this.name)) {
            return "";
        } else if (this.name.startsWith("#")) {
            return this.name;
        } else {
            // For example, "music" becomes "#music".
            StringBuilder builder = new StringBuilder();
            builder.append("#");
            builder.append(this.name);
            return builder.toString();
        }
    }

    public TopicBean(String name) {
        this.name = name;
    }

    /**
     * Nothing checks that the indices are non-negative or that startIdx is not greater than
     * endIdx.
     */
    public TopicBean(String name, int startIdx, int endIdx) {
        this.name = name;
        this.startIdx = startIdx;
        this.endIdx = endIdx;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getEndIdx() {
        return this.endIdx;
    }

    public String getHeats() {
        return this.heats;
    }

    public String getId() {
        return this.id;
    }

    public String getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public String getParentName() {
        return this.parentName;
    }

    public String getPic() {
        return this.pic;
    }

    public String getShareImage() {
        return this.shareImage;
    }

    public int getStartIdx() {
        return this.startIdx;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusIcon() {
        return this.statusIcon;
    }

    public boolean isCreate() {
        return this.isCreate;
    }

    public void setCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndIdx(int endIdx) {
        this.endIdx = endIdx;
    }

    public void setHeats(String heats) {
        this.heats = heats;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusIcon(String statusIcon) {
        this.statusIcon = statusIcon;
    }
}
