/*
 * Holds one entry of a task activity feed: who acted, when, an avatar, and two colored text parts.
 * getHtmlContent joins the username and the two parts into a colored Spanned for display. Equality
 * and hashing use only uid, username and the text of content1, so two entries that differ only in
 * avatar, time, content2 or bitmap count as equal. That makes the bean usable in sets or for
 * removing duplicates.
 */
package com.almefen.view.rebuild.model;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;

import com.almefen.jax.base.bean.BaseBean;

/**
 * 我一问,万事屋任务动态 数据结构
 *
 */
public class MissionDynamicStateBean extends BaseBean {

    /**
     * realavatar : http://img.example/att/appmobile/201610/28/59970493487621.jpg
     * dateline : 10分钟之前
     * content1 : {"content":"恭喜你在  ","color":"#c77ce7"}
     * content2 : {"content":"[回顾]2013年的回顾,边听边看,2013鬼畜或是扎心  ","color":"#656565"}
     */

    private String uid;
    private String username;
    private String realavatar;
    private String dateline;
    private Content1Bean content1;
    private Content2Bean content2;
    /**
     * This is not part of equals or hashCode, so attaching a loaded image does not change an
     * entry's identity.
     */
    private Bitmap bitmap;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The exact class is compared, so a subclass instance is never equal to a
        // MissionDynamicStateBean.
        if (obj == null || obj.getClass() != MissionDynamicStateBean.class) return false;
        try {
            // TextUtils.equals treats two null values as equal. If either bean has no content1,
            // the call to getContent() throws, and the catch below returns false.
            if (TextUtils.equals(getUid(), ((MissionDynamicStateBean) obj).getUid()) && TextUtils.equals(getUsername(), ((MissionDynamicStateBean) obj).getUsername()) && TextUtils.equals(getContent1().getContent(), ((MissionDynamicStateBean) obj).getContent1().getContent())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This combines the same three fields that equals compares, using the usual 31-multiplier
        // scheme, with a null field contributing 0. Two equal beans therefore always hash the
        // same.
        int result = getUid() == null ? 0 : getUid().hashCode();
        result = 31 * result + (getUsername() == null ? 0 : getUsername().hashCode());
        // content1 is null-checked here, unlike in equals, so hashing never throws.
        String text = getContent1() == null ? null : getContent1().getContent();
        result = 31 * result + (text == null ? 0 : text.hashCode());
        return result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Content1Bean getContent1() {
        return content1;
    }

    public Content2Bean getContent2() {
        return content2;
    }

    public String getDateline() {
        return dateline;
    }

    public CharSequence getHtmlContent() {
        // The output is markup of the form <font color="#FFDD21">   name</font>   <font
        // color="c1">text1</font> <font color="c2">text2</font>. The username always gets the
        // fixed color, and each content part gets its own color.
        StringBuilder temp = new StringBuilder();
        try {
            temp.append("<font color=\"#FFDD21\">");
            temp.append("   ");
            // A null username is appended as the text "null".
            temp.append(getUsername());
            temp.append("</font>");
            temp.append("   <font color=\"");
            temp.append(getContent1().getColor());
            temp.append("\">");
            temp.append(getContent1().getContent());
            temp.append("</font>");

            temp.append(" <font color=\"");
            temp.append(getContent2().getColor());
            temp.append("\">");
            temp.append(getContent2().getContent());
            temp.append("</font>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Html.fromHtml(temp.toString());
    }

    public String getRealavatar() {
        return realavatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setContent1(Content1Bean content1) {
        this.content1 = content1;
    }

    public void setContent2(Content2Bean content2) {
        this.content2 = content2;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setRealavatar(String realavatar) {
        this.realavatar = realavatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * This is the second text part of an entry, shown after content1 in its own color.
     */
    public static class Content2Bean {
        /**
         * content : [回顾]2013年的回顾,边听边看,2013鬼畜或是扎心
         * color : #656565
         */

        private String content;
        private String color;

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * This is the first text part of an entry. Its content is also part of the entry's equality
     * and hash.
     */
    public static class Content1Bean {
        /**
         * content : 恭喜你在
         * color : #c77ce7
         */

        private String content;
        private String color;

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
