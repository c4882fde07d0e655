// Stand-in for the Baidu search SDK's keyword search in a city (paged).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    /**
     * PoiSearch here ignores city and cityLimit, matching all places, unlike Baidu's city search.
     */
    String city;
    String keyword;
    boolean cityLimit = true;
    int pageNum = 0;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
