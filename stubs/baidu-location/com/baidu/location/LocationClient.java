// Stand-in for the Baidu location SDK's client. It fixes at one spot, read from system properties:
//   baidu.location.lat / baidu.location.lng (default 39.14422 / 117.217861, the city centre the code
//   itself uses), baidu.location.province / .city / .district / .street (default 天津市 / 天津市 /
//   和平区 / ""), baidu.location.poi (a nearby place name, default none).
// start() hands the fix to the listeners on the main looper: once, or every scan span (>= 1000 ms)
// until stop() when the option asks for repeated fixes.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastKnownLocation;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = makeFix();
            lastKnownLocation = location;
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && !option.isOnceLocation() && option.getScanSpan() >= 1000) {
                main.postDelayed(this, option.getScanSpan());
            }
        }
    };

    /**
     * The context is ignored and no location service starts; unlike the Baidu SDK, fixes come from
     * makeFix, not from the device.
     */
    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(fix);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Each fix is the same configured spot with a 30 m radius and type GPS, unlike the Baidu SDK,
     * which reports the measured position, accuracy and source.
     */
    private BDLocation makeFix() {
        BDLocation l = new BDLocation();
        l.setLatitude(number("baidu.location.lat", 39.14422));
        l.setLongitude(number("baidu.location.lng", 117.217861));
        l.setRadius(30f);
        l.setCoorType(option.getCoorType());
        l.setLocType(BDLocation.TypeGpsLocation);
        if (option.isNeedAddress()) {
            String province = System.getProperty("baidu.location.province", "天津市");
            String city = System.getProperty("baidu.location.city", "天津市");
            String district = System.getProperty("baidu.location.district", "和平区");
            String street = System.getProperty("baidu.location.street", "");
            l.setProvince(province);
            l.setCity(city);
            l.setDistrict(district);
            l.setStreet(street);
            l.setAddrStr((province.equals(city) ? city : province + city) + district + street);
        }
        // The place list is filled whatever needLocationPoiList says, unlike the Baidu SDK, which
        // gives places only when asked.
        String poi = System.getProperty("baidu.location.poi", "");
        List<Poi> pois = new ArrayList<>();
        if (!TextUtils.isEmpty(poi)) {
            pois.add(new Poi("0", poi, 1.0));
            if (option.isNeedLocationDescribe()) l.setLocationDescribe(poi);
        }
        l.setPoiList(pois);
        return l;
    }

    private static double number(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
