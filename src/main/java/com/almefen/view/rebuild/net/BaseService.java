/*
 * Holds the server base addresses and request paths as compile-time string constants, which lets
 * DataService use them inside Retrofit annotations. Relative paths such as GET_BBS are resolved
 * against whatever base address the Retrofit instance uses. The URL_ constants are full addresses
 * built by joining strings.
 */
package com.almefen.view.rebuild.net;

public interface BaseService {
    // 贴吧接口地址
    String BASE_URL_TEST = "http://192.168.31.189/billion/public/";//测试api地址
    String BASE_URL_BBS = "https://bbs.portal.example/";           //bbs服务器地址
    String BASE_URL_HYHY = "hyhy://www.portal.example/forward?";  //hyhy跳转webview
    String BASE_URL_SEARCH = "http://search.portal.example:9500/";//搜索服务器
    String BASE_URL_PRODUCT = "https://zx.portal.example/";       //产品服务器
    String BASE_URL_HTML = "https://html-expand.portal.example/";  //html页面
    String BASE_URL_NEW = "http://data-mining.portal.example/";   //发帖服务器
    String SHARE_ADDRESS = "https://share-thread.portal.example/zstj_threadnew.php?m=thread&tid="; // 获取贴吧地址
    String SHARE_ADDRESS_ATLAS = "http://html.expand.portal.example/portal/index.php?m=View&a=atlas&tid="; // 获取图片贴吧地址
    String SHARE_URL_TAG = "https://html-expand.portal.example/portal/index.php?m=Tags&a=taglistnew&tagname="; //获得标签地址

    // v7.30 接口路径
    String BBS_VERSION = "v730";
    String HTML_VERSION = "v730";

    //信息首页接口路径
    String ZX_VERSION = "api/android/6.9/";
    /**
     * Built as base plus version plus file, so it equals the product base address followed by
     * api/android/6.9/zstj_archives.php.
     */
    String URL_ZX = BASE_URL_PRODUCT+ZX_VERSION+"zstj_archives.php";

    //信息首页接口
    /**
     * 获得首页 信息列表
     */
    String GET_HOME_LIST = ZX_VERSION+"zstj_archives.php";

     /**
     * 获得web 广告
     */
    String GET_BANNER = "ZSTJ_ADV/go.php";

    /**
     * 获得扫描出来的url
     */
    String GET_SCAN_URLS = "http://html.expand.portal.example/ZSTJ_ADV/go.php?g=api&m=Ad&a=getScannewviews";

    /**
     * 获得菜单分类
     */
    String GET_MENU = "portal/index.php";

    /**
     * 获得贴吧
     */
    String GET_TOPIC = ZX_VERSION+"/zstj_archives.php?action=keywordList";

    //bbs 接口
    String URL_BBS = BASE_URL_BBS +BBS_VERSION+"/mapi.php";
    /**
     * The relative form of URL_BBS, v730/mapi.php. It has no leading slash, so Retrofit appends it
     * to the base path instead of the host root.
     */
    String GET_BBS = BBS_VERSION+"/mapi.php";

    /**
     * Ends at the version segment v730 with no trailing slash, so any path joined to it needs its
     * own leading slash.
     */
    String URL_DATA = BASE_URL_NEW +BBS_VERSION;
}
