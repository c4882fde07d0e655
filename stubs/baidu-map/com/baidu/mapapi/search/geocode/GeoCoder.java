// Stand-in for the Baidu search SDK's geocoder. Answers on the main looper from LocalPlaces: an
// address maps to the place of the file that holds it, else to the spot; a coordinate maps to the
// configured address parts and the places around it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || destroyed) return false;
        main.post(() -> {
            if (listener == null || destroyed) return;
            GeoCodeResult r = new GeoCodeResult();
            r.setAddress(option.address);
            if (option.address == null || option.address.trim().isEmpty()) {
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                // The option's city is never read, so matching spans every place in LocalPlaces
                // instead of the named city as in the Baidu service.
                List<PoiInfo> found = LocalPlaces.search(option.address);
                r.setLocation(found.isEmpty() ? LocalPlaces.spot() : found.get(0).location);
            }
            listener.onGetGeoCodeResult(r);
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || destroyed) return false;
        main.post(() -> {
            if (listener == null || destroyed) return;
            ReverseGeoCodeResult r = new ReverseGeoCodeResult();
            if (option.location == null) {
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                r.setLocation(option.location);
                ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
                // These address parts come from fixed settings, the same for every coordinate,
                // while Baidu derives them from the coordinate itself.
                a.province = LocalPlaces.province();
                a.city = LocalPlaces.city();
                a.district = LocalPlaces.district();
                a.street = LocalPlaces.street();
                r.setAddressDetail(a);
                r.setAddress(LocalPlaces.address());
                r.setBusinessCircle(LocalPlaces.businessCircle());
                r.setPoiList(LocalPlaces.page(LocalPlaces.near(option.location, option.radius), option.pageNum, option.pageSize));
            }
            listener.onGetReverseGeoCodeResult(r);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
