// Stand-in for the Baidu search SDK's input suggestions. Answers on the main looper with the places
// of LocalPlaces that hold the keyword (see there).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || destroyed) return false;
        main.post(() -> {
            if (listener == null || destroyed) return;
            List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
            // Only the keyword is read; city, cityLimit and location are ignored, so suggestions
            // are not limited to a city as in the Baidu service.
            for (PoiInfo p : LocalPlaces.search(option.keyword)) {
                SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
                s.key = p.name;
                s.address = p.address;
                s.city = p.city;
                s.district = p.area;
                s.uid = p.uid;
                s.pt = p.location;
                list.add(s);
            }
            SuggestionResult r = new SuggestionResult();
            r.setAllSuggestions(list);
            if (list.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            listener.onGetSuggestionResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
