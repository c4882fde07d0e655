/*
 * Declares the Retrofit endpoints for the home list, banners, menus and bbs calls, and each
 * returns an RxJava Observable that emits the parsed reply. Most bbs methods share one path and
 * tell the server which action to run through query or form entries, as getRandToken does with its
 * c and m values. When the interceptors in this package are installed, GET query maps and
 * FormUrlEncoded field maps get the common parameters merged in, while the multipart sendPost body
 * is left as it is.
 */
package com.almefen.view.rebuild.net;

import com.almefen.dto.BBSIndexNewDto;
import com.almefen.dto.FaTieBiaoQianItemTitle;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.view.rebuild.model.BBSGalleryModel;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.HomeListItemModel;
import com.almefen.view.rebuild.model.NewsTJBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.usercenter.AttentionAndFansListDto;

import app.http.ApiResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DataService {

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, String> param);

    /**
     * FormUrlEncoded is required by FieldMap and makes the body a FormBody, which is the body type
     * AddParamsInterceptor extends with the common fields.
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, String> param);

    /**
     * The annotation takes the relative constant, so the request goes to the base address plus
     * api/android/6.9/zstj_archives.php with the map as its query string.
     */
    @GET(BaseService.GET_HOME_LIST)
    Observable<Map<String, String>> getList(@QueryMap Map<String, String> param);

    @GET(BaseService.GET_BANNER)
    Observable<Map<String, Object>> getBanner(@QueryMap Map<String, String> param);

    /**
     * 信息首页
     * 获得标签
     */
    @GET(BaseService.GET_TOPIC)
    Observable<Map<String, Object>> getTopic();

    /**
     * 获取菜单分类
     */
    @GET(BaseService.GET_MENU)
    Observable<Map<String, Object>> getMenu(@QueryMap Map<String, String> param);

    //bbs接口
    @GET("mapi.php?c=user&m=signlist")
    Observable<Map<String, Object>> getSignIn(@Query("uid") String userid);

    /**
     * getBBS, follow, praise and several methods below target the same v730/mapi.php path; only
     * the HTTP method, the map contents and the declared reply type differ.
     */
    @GET(BaseService.GET_BBS)
    Observable<Map<String, Object>> getBBS(@QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST(BaseService.GET_BBS)
    Observable<ApiResult<Object>> follow(@FieldMap Map<String, String> param);

    @GET(BaseService.GET_BBS)
    Observable<Map<String, Object>> praise(@QueryMap Map<String, String> param);

    @GET("v730/mapi.php?c=user&m=signlist")
    Observable<ApiResult<Map<String, Object>>> getSignState(@Query("uid") String userid);

    /**
     * 获取相册列表
     */
    @GET(BaseService.GET_BBS)
    Observable<ApiResult<BBSGalleryModel>> getGallery(@QueryMap Map<String, String> maps);

    /**
     * 发帖标签列表
     */
    @GET(BaseService.GET_BBS)
    Observable<ApiResult<Map<String, List<FaTieBiaoQianItemTitle>>>> getPostTags(@QueryMap Map<String, String> params);

    /**
     * 关注列表
     */
    @GET("v730/mapi.php?c=follow&m=list")
    Observable<ApiResult<List<AttentionAndFansListDto>>> getFollowsOrFans(@Query("uid") String userid, @Query("type") int type);

    /**
     * 获取广场列表
     */
    @GET("v730/mapi.php?c=follow&m=friendcircle")
    Observable<ApiResult<PostModel.ListBean>> getFollows(@Query("uid") String userid, @Query("pagedata") String pagedata);

    /**
     * 获得查询的 贴子
     */
    @GET("v730/mapi.php")
    Observable<ApiResult<BBSListModel>> getNewBBS(@QueryMap Map<String, String> param);

    /**
     * 获得查询的 贴子
     */
    @GET("v730/mapi.php")
    Observable<ApiResult<List<BBSIndexNewDto>>> getBBSSort(@QueryMap Map<String, String> param);

    /**
     * 获 得 9 宫 格
     */
    @GET(BaseService.GET_BANNER)
    Observable<ApiResult<List<InfoMainListItemDto>>> getAD(@Query("g") String g, @Query("m") String m,@Query("a") String a, @Query("position") String position);

    /**
     * 获得9 宫格、扫一扫、统计、猜测 他喜欢、扫描
     */
    @GET
    Observable<ApiResult<List<PostDetailModel>>> getHomeDistrictData(@Url String url, @QueryMap Map<String, String> param);

    /**
     * 获取扫描出来的url
     */
    @GET(BaseService.GET_SCAN_URLS)
    Observable<List<String>> getScanUrls(@Query("g") String g, @Query("m") String m,@Query("a") String a);

    /**
     * 调用数新闻接口
     */
    @GET(BaseService.GET_BBS)
    Observable<NewsTJBean> getNewsTJBBS(@QueryMap Map<String, String> param);

    /**
     * 获取主页弹窗
     */
    @GET(BaseService.GET_HOME_LIST+"?action=globalPopup")
    Observable<ApiResult<List<InfoMainListItemDto>>> getHomeAdv(@QueryMap Map<String, String> param);

    /**
     * 获取个人信息
     */
    @GET(BaseService.GET_BBS)
    Observable<ApiResult<UserModel>> getUserInfo(@QueryMap Map<String, String> param);

    /**
     * 猜你喜欢
     */
    @GET("thread/getUserTagMatch/")
    Observable<ApiResult<List<HomeListItemModel>>> guessYouLike(@Query("uid") String uid);

    /**
     * 获取随机数
     */
    @GET(BaseService.GET_BBS)
    Observable<ApiResult<Map<String, String>>> getRandToken(@Query("c") String c, @Query("m") String m, @Query("uid") String uid);

    /**
     * 发布帖子
     */
    @Multipart
    @POST(BaseService.GET_BBS)
    Observable<ApiResult<String>> sendPost(@PartMap Map<String, Object> maps);

    /**
     * Interface fields are implicitly public static final; this path matches the one on getSignIn,
     * without the v730 prefix that getSignState adds.
     */
    String SIGN_IN = "mapi.php?c=user&m=signlist";

}
