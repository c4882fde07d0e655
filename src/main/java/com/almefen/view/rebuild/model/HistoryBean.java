/*
 * Serializable record of one viewed article: a row id, a long date, tid, and the article itself
 * stored as a JSON string in data.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.view.rebuild.utils.StringUtil;

import java.io.Serializable;

/**
 * 历史浏览相关bean
 */
public class HistoryBean implements Serializable {
 
    private int _id;
    private long date;
    private int tid;
    private String data;//文章整体数据

    public String getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    /**
     * Parses data into a PostDetailModel on every call, with no caching. Null or empty data
     * returns null without attempting a parse.
     */
    public PostDetailModel getModel() {
        return !TextUtils.isEmpty(data)?StringUtil.JsonParseObject(data,PostDetailModel.class):null;

    }

    public int getTid() {
        return tid;
    }

    public int get_id() {
        return _id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
