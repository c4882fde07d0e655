/*
 * Topic bean whose getters return "" instead of null or empty, so callers can use tagcls and
 * tagname without null checks.
 */
package com.almefen.view.rebuild.model;

import android.text.TextUtils;

import com.almefen.jax.base.bean.BaseBean;

/**
 * 话题实体类
 */
public class PostTopicBean extends BaseBean {
    private String tagcls;// 标签类型
    private String tagname;// 标签话题名

    public String getTagcls() {
        return TextUtils.isEmpty(tagcls) ? "" : tagcls;
    }

    public void setTagcls(String tagcls) {
        this.tagcls = tagcls;
    }

    public String getTagname() {
        return TextUtils.isEmpty(tagname) ? "" : tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
