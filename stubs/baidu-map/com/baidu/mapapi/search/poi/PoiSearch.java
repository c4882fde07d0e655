// Stand-in for the Baidu search SDK's place search. Answers on the main looper (so a listener set
// just after the call still gets it) from LocalPlaces: the file's places that hold the keyword, paged;
// RESULT_NOT_FOUND when none does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || destroyed) return false;
        main.post(() -> {
            if (listener == null || destroyed) return;
            List<PoiInfo> found = LocalPlaces.search(option.keyword);
            PoiResult r = new PoiResult();
            r.setTotalPoiNum(found.size());
            List<PoiInfo> page = LocalPlaces.page(found, option.pageNum, option.pageCapacity);
            r.setAllPoi(page);
            if (page.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            listener.onGetPoiResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
