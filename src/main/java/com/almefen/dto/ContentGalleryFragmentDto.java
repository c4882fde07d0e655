package com.almefen.dto;

import java.io.Serializable;

/** One page of the news gallery pager: the article it shows. Written from its readers. */
public class ContentGalleryFragmentDto implements Serializable {
    public String articleId;
    public String typeId;

    public ContentGalleryFragmentDto(String articleId, String typeId) {
        this.articleId = articleId;
        this.typeId = typeId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTypeId() {
        return typeId;
    }
}
