// Stand-in for the Baidu search SDK's PoiDetailSearchResult (the stand-in never sends this kind of search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
