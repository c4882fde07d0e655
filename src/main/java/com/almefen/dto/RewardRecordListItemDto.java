/*
 * Holds one reward record: an amount, a name, a user id, an avatar and three level strings
 * (number, label and color). Every value is a String stored exactly as given, with no parsing or
 * checks.
 */
package com.almefen.dto;

import java.io.Serializable;

public class RewardRecordListItemDto implements Serializable {

    private String rewardmoneynum;
    private String name;
    private String rewarduid;
    private String avatar;
    private String level_num;
    private String level_str;
    /**
     * Kept as a string; the class does not parse or check it as a color value.
     */
    private String level_color;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles and
     * silently fills the wrong fields. The order is amount, name, rewarduid, avatar, level_num,
     * level_str, level_color.
     */
    public RewardRecordListItemDto(String rewardmoneynum, String name,
                                   String rewarduid, String avatar, String level_num, String level_str,
                                   String level_color) {
        this.rewardmoneynum = rewardmoneynum;
        this.name = name;
        this.rewarduid = rewarduid;
        this.avatar = avatar;
        this.level_num = level_num;
        this.level_str = level_str;
        this.level_color = level_color;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel_color() {
        return level_color;
    }
    public String getLevel_num() {
        return level_num;
    }
    public String getLevel_str() {
        return level_str;
    }
    public String getName() {
        return name;
    }

    public String getRewardmoneynum() {
        return rewardmoneynum;
    }

    public String getRewarduid() {
        return rewarduid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel_color(String level_color) {
        this.level_color = level_color;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public void setLevel_str(String level_str) {
        this.level_str = level_str;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardmoneynum(String rewardmoneynum) {
        this.rewardmoneynum = rewardmoneynum;
    }

    public void setRewarduid(String rewarduid) {
        this.rewarduid = rewarduid;
    }

}
