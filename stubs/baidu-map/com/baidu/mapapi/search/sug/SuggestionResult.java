// Stand-in for the Baidu search SDK's input suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    private List<SuggestionInfo> suggestions = new ArrayList<>();

    public static class SuggestionInfo {
        public String key;
        public String address;
        public String city;
        public String district;
        public String uid;
        public LatLng pt;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public void setAllSuggestions(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }
}
