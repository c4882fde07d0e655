// Part of the stand-in for the Baidu search SDK (not a class of the SDK): where its answers come from.
// The spot and address are the same system properties as the location stand-in's
// (baidu.location.lat/.lng/.province/.city/.district/.street/.poi/.businessCircle); places to search
// are read from the UTF-8 file named by the system property "baidu.poi.file", one per line:
//   name|address|latitude|longitude[|city|district|province]
// Without a file, a search answers by plain geometry: one place at the spot.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LocalPlaces {
    private LocalPlaces() {
    }

    public static LatLng spot() {
        return new LatLng(number("baidu.location.lat", 39.14422), number("baidu.location.lng", 117.217861));
    }

    public static String province() {
        return System.getProperty("baidu.location.province", "天津市");
    }

    public static String city() {
        return System.getProperty("baidu.location.city", "天津市");
    }

    public static String district() {
        return System.getProperty("baidu.location.district", "和平区");
    }

    public static String street() {
        return System.getProperty("baidu.location.street", "");
    }

    public static String businessCircle() {
        return System.getProperty("baidu.location.businessCircle", "");
    }

    public static String address() {
        return (province().equals(city()) ? city() : province() + city()) + district() + street();
    }

    /** The places of the file, or none. */
    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<>();
        String file = System.getProperty("baidu.poi.file");
        if (file == null || file.isEmpty()) return list;
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return list;
        }
        int n = 0;
        for (String line : lines) {
            String[] f = line.split("\\|");
            if (line.trim().isEmpty() || line.startsWith("#") || f.length < 4) continue;
            try {
                PoiInfo p = new PoiInfo();
                p.uid = "poi-" + (n++);
                p.name = f[0].trim();
                p.address = f[1].trim();
                p.location = new LatLng(Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()));
                p.city = f.length > 4 ? f[4].trim() : city();
                p.area = f.length > 5 ? f[5].trim() : district();
                p.province = f.length > 6 ? f[6].trim() : province();
                list.add(p);
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /** Places whose name or address holds the keyword; without a file, one place named by it at the spot. */
    public static List<PoiInfo> search(String keyword) {
        List<PoiInfo> all = all();
        List<PoiInfo> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (all.isEmpty()) {
            PoiInfo p = here(keyword.trim());
            found.add(p);
            return found;
        }
        for (PoiInfo p : all) {
            if ((p.name != null && p.name.toLowerCase(Locale.ROOT).contains(k))
                    || (p.address != null && p.address.toLowerCase(Locale.ROOT).contains(k))) {
                found.add(p);
            }
        }
        return found;
    }

    /** Places within radius metres of the point, nearest first; without a file, one place at the point. */
    public static List<PoiInfo> near(LatLng point, int radius) {
        List<PoiInfo> all = all();
        List<PoiInfo> found = new ArrayList<>();
        if (point == null) return found;
        if (all.isEmpty()) {
            String name = System.getProperty("baidu.location.poi", "");
            PoiInfo p = here(name.isEmpty() ? district() : name);
            p.location = point;
            found.add(p);
            return found;
        }
        for (PoiInfo p : all) {
            if (distance(point, p.location) <= radius) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> distance(point, p.location)));
        return found;
    }

    public static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        if (pageSize <= 0) return list;
        int from = Math.max(0, pageNum) * pageSize;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371000.0;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static PoiInfo here(String name) {
        PoiInfo p = new PoiInfo();
        p.uid = "poi-here";
        p.name = name;
        p.address = address();
        p.location = spot();
        p.province = province();
        p.city = city();
        p.area = district();
        return p;
    }

    private static double number(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
