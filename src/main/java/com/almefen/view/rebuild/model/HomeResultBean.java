/*
 * Serializable result pairing a list of PostDetailModel feed entries with a separate Integer-keyed
 * map of PostDetailModel ad entries; the setters store the given references as they are.
 */
package com.almefen.view.rebuild.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeResultBean implements Serializable {
    private List<PostDetailModel> listItemModels;
    private Map<Integer,PostDetailModel> adData;

    public Map<Integer, PostDetailModel> getAdData() {
        return adData;
    }

    public void setAdData(Map<Integer, PostDetailModel> adData) {
        this.adData = adData;
    }

    public List<PostDetailModel> getListItemModels() {
        return listItemModels;
    }

    public void setListItemModels(List<PostDetailModel> listItemModels) {
        this.listItemModels = listItemModels;
    }
}
