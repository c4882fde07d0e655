/*
 * Holds one event's text fields and a list of participant entries, and turns some of them into
 * display strings. The views and partake counts get a fixed suffix, status falls back to an empty
 * string, and the start and end times are either parsed as numbers for getDateText or passed to
 * DateUtil for a short day range in getDatePoint. All other getters return their fields as stored.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.jax.base.bean.BaseBean;
import com.almefen.view.rebuild.utils.DateUtil;

import java.util.List;

public class EventBean extends BaseBean {

    private String title;
    private String start_time;
    private String end_time;
    private String id;
    private String image;
    private String partake;
    private String views;
    private String status;
    private String dateline;
    private String appurl;
    private String prize_image;
    private String prize_info;
    private String winning_info;
    private String participation_info;


    private List<PartakeMemberBean> partake_member;


    public String getAppurl() {
        return appurl;
    }

    public String getDateline() {
        return dateline;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPartake() {
        return partake;
    }

    public List<PartakeMemberBean> getPartake_member() {
        return partake_member;
    }

    public String getParticipation_info() {
        return participation_info;
    }

    public String getPrize_image() {
        return prize_image;
    }

    public String getPrize_info() {
        return prize_info;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Null or empty status becomes "", so callers can compare or display it without a null check.
     */
    public String getStatus() {
        return TextUtils.isEmpty(status) ? "" : status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Empty or null views reads as a bare "0" without the suffix; otherwise the suffix is appended
     * to the stored text, so "15" becomes "15人感兴趣". getViews returns the raw field instead.
     */
    public String getView() {
        return TextUtils.isEmpty(views) ? "0" : views + "人感兴趣";
    }

    public String getViews() {
        return views;
    }

    public String getWinning_info() {
        return winning_info;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPartake(String partake) {
        this.partake = partake;
    }

    public void setPartake_member(List<PartakeMemberBean> partake_member) {
        this.partake_member = partake_member;
    }

    /**
     * Same pattern for partake: null or "" gives a bare "0", while "8" gives "8人参与".
     */
    public String getPartakeText() {
        return TextUtils.isEmpty(partake) ? "0" : partake + "人参与";
    }
    public void setParticipation_info(String participation_info) {
        this.participation_info = participation_info;
    }

    public void setPrize_image(String prize_image) {
        this.prize_image = prize_image;
    }

    public void setPrize_info(String prize_info) {
        this.prize_info = prize_info;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setWinning_info(String winning_info) {
        this.winning_info = winning_info;
    }

    /**
     * An empty or null start_time or end_time is passed as 0, and any other text goes through
     * Long.parseLong, so non-numeric text throws NumberFormatException out of this method. For
     * example, start_time "120" with an empty end_time calls getDateText(120, 0).
     */
    public String getDateText() {
        return getDateText(TextUtils.isEmpty(start_time) ? 0 : Long.parseLong(start_time), TextUtils.isEmpty(end_time) ? 0 : Long.parseLong(end_time));
    }

    /**
     * Formats start_time and end_time separately with the pattern MM.dd and joins them with "-".
     * Unlike getDateText, it does no empty check, leaving empty or null values to
     * DateUtil.formatDateTime.
     */
    public String getDatePoint() {
        return DateUtil.formatDateTime(start_time, "MM.dd") + "-" + DateUtil.formatDateTime(end_time, "MM.dd");
    }

    /**
     * Participant entry holding only the uid and realavatar strings.
     */
    public static class PartakeMemberBean {

        private String uid;
        private String realavatar;

        public String getRealavatar() {
            return realavatar;
        }

        public String getUid() {
            return uid;
        }

        public void setRealavatar(String realavatar) {
            this.realavatar = realavatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
