/*
 * Serializable topic card holding a tag, description, picture URLs, view and comment counts and an
 * int type, plus testData, which builds a list of sample cards.
 */
package com.almefen.view.rebuild.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeaderTopicModel implements Serializable {

    private String tag;
    private String description;
    private List<String> pics;
    private int views;
    private int comments;
    private int type;

    public int getComments() {
        return comments;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getViews() {
        return views;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Builds dataNum cards. Card i gets type i, a tag and description containing i, views
     * (i+1)*6666 and comments (i+1)*1111, so i=2 gives 19998 views and 3333 comments. Zero or
     * negative dataNum returns an empty list, and the method never reads this instance's own
     * fields.
     */
    public List<HeaderTopicModel> testData(int dataNum) {
        List<HeaderTopicModel> headerTopicModels = new ArrayList<>();

        String[] testUrl = {
                "https://b-ssl.duitang.com/uploads/item/201508/23/20150823182247_xJzS8.jpeg",
                "http://static.pig66.com/uploadfile/2017/0512/20170512081731857.jpg",
                "http://static.pig66.com/uploadfile/2017/0512/20170512081724476.jpg",
                "http://static.pig66.com/uploadfile/2017/0512/20170512081727305.jpg"
        };

        for (int i = 0; i < dataNum; i++) {
            HeaderTopicModel topicModel = new HeaderTopicModel();

            topicModel.setType(i);
            topicModel.setTag("测试话题" + i);
            topicModel.setDescription("This is NO." + i + " testing description.");
            topicModel.setViews((i + 1) * 6666);
            topicModel.setComments((i + 1) * 1111);

            // Arrays.asList returns a fixed-size list backed by testUrl, so every card's pics is a
            // view over the same four-element array. Calling add or remove on it throws
            // UnsupportedOperationException.
            List<String> urls = Arrays.asList(testUrl);
            topicModel.setPics(urls);

            headerTopicModels.add(topicModel);
        }

        return headerTopicModels;
    }
}
