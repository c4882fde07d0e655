/*
 * Wraps the flash-sale ("rush purchase") server endpoints as asynchronous calls that each deliver
 * one typed result to a caller's ResultBack. Every public method builds its query through
 * BaseModel's addParam or addParams, asks the shared HMRetrofitTool instance for a request, and
 * subscribes a BaseObserver. That observer passes the unpacked success flag, code, message and
 * data to setResult. Lists come back through _get with a fastjson TypeReference, and single
 * objects through get with a Class token. The class keeps no per-request state, so its methods can
 * be called in any order and repeated.
 */
package com.almefen.view.rebuild.model;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.almefen.view.rebuild.base.BaseModel;
import com.almefen.view.rebuild.model.beans.FlashSaleBean;
import com.almefen.view.rebuild.model.beans.FlashSaleDateBean;
import com.almefen.view.rebuild.model.beans.OrderBean;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;

import app.http.ApiResult;
import app.http.BaseObserver;

import java.util.List;

/**
 * Declares no fields of its own, so one shared instance can serve every caller without any
 * coordination between requests.
 */
public class FlashSaleModel extends BaseModel {

    /**
     * Returns the one shared instance. The JVM initializes Holder only on the first call, which
     * gives lazy creation that is thread-safe without explicit locking.
     */
    public static FlashSaleModel get() {
        return FlashSaleModel.Holder.INSTANCE;
    }

    private static final class Holder {

        private static final FlashSaleModel INSTANCE = new FlashSaleModel();
    }

    /**
     * Sends each reply to exactly one branch. On success only onSuccess receives modelData, and
     * otherwise only onFailure receives code and msg. resultCallback is used without a null check,
     * so a null ResultBack throws NullPointerException once a reply is handled.
     */
    private <T> void setResult(boolean success, int code, String msg, T modelData, ResultBack<T> resultCallback) {
        if (success) {
            resultCallback.onSuccess(modelData);
        } else {
            resultCallback.onFailure(code, msg);
        }
    }

    /**
     * 获取抢购首页活动
     */
    public void getFlashSaleHomeTab(Context context, final ResultBack<List<FlashSaleDateBean>> resultBack) {

        // The anonymous TypeReference subclass captures the full generic type
        // ApiResult<List<FlashSaleDateBean>>, which a Class literal cannot express because of
        // erasure. No query parameters are sent.
        HMRetrofitTool.getInstance().<ApiResult<List<FlashSaleDateBean>>>_get(context, "https://rush-purchase.shop.example/api/rush_purchase_index.php", new
                TypeReference<ApiResult<List<FlashSaleDateBean>>>() {
               }.getType(), null, null, false)
                .subscribe(new BaseObserver<List<FlashSaleDateBean>>() {
                    // Each observer in this class does the same thing: it forwards BaseObserver's
                    // already unpacked values to setResult.
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, List<FlashSaleDateBean> modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }

    /**
     * 抢购首页活动数据列表
     *
     * @param theme_id 活动ID
     */
    public void getFlashSaleHomeData(Context context, int theme_id, final ResultBack<FlashSaleBean> resultBack) {

        // theme_id is sent as its decimal text, so 42 becomes "42". Keys and values are given in
        // matching order in the two arrays.
        HMRetrofitTool.getInstance().<ApiResult<FlashSaleBean>>_get(context, "https://rush-purchase.shop.example/api/rush_purchase_index_list.php", new
                TypeReference<ApiResult<FlashSaleBean>>() {
                }.getType(), addParams(new String[]{"theme_id"}, new String[]{theme_id + ""}), null, false)
                .subscribe(new BaseObserver<FlashSaleBean>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, FlashSaleBean modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }

    /**
     * 获取抢购详情
     *
     * @param theme_id 活动ID
     * @param goodsId  商品ID
     */
    public void getDetail(Context context, int theme_id, int goodsId, final ResultBack<FlashSaleBean> resultBack) {

        // Single-object replies use get with FlashSaleBean.class instead of a TypeReference.
        // goodsId travels under the key shop_id, next to theme_id.
        HMRetrofitTool.getInstance().get(context, "https://rush-purchase.shop.example/api/rush_purchase_info.php", FlashSaleBean.class, addParams
                (new String[]{"theme_id", "shop_id"}, new String[]{theme_id + "", goodsId + ""}), null, false)
                .subscribe(new BaseObserver<FlashSaleBean>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, FlashSaleBean modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }

    /**
     * 抢购下单
     *
     * @param goodsId 商品ID
     */
    public void getOrderInfoWithGoodsId(Context context, int goodsId, final ResultBack<OrderBean> resultBack) {

        // Uses the same endpoint as getOrderInfoWithOrderNo. This variant identifies the order by
        // goodsId sent as shop_id, and the other uses order_sn.
        HMRetrofitTool.getInstance().get(context, "https://rush-purchase.shop.example/api/rush_purchase_get_order.php", OrderBean.class, addParam("shop_id", "" +
                goodsId), null, false)
                .subscribe(new BaseObserver<OrderBean>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, OrderBean modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }

    /**
     * 按订单号获取订单信息
     *
     * @param orderNo 订单号
     */
    public void getOrderInfoWithOrderNo(Context context, String orderNo, final ResultBack<OrderBean> resultBack) {

        // orderNo is passed through as given, and nothing here checks it for null or empty.
        HMRetrofitTool.getInstance().get(context, "https://rush-purchase.shop.example/api/rush_purchase_get_order.php", OrderBean.class, addParam("order_sn",
                orderNo), null, false)
                .subscribe(new BaseObserver<OrderBean>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, OrderBean modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }

    /**
     * 获取订单列表
     */
    public void getOrderList(Context context,  final ResultBack<List<OrderBean>> resultBack) {

        // Shares its endpoint with cancelOrder. With no parameters it fetches the order list,
        // while cancelOrder adds act=cancel to the same address.
        HMRetrofitTool.getInstance().<ApiResult<List<OrderBean>>>_get(context, "https://rush-purchase.shop.example/api/rush_purchase_order.php", new TypeReference<ApiResult<List<OrderBean>>>() {
                }.getType(), null, null, false)
                .subscribe(new BaseObserver<List<OrderBean>>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, List<OrderBean> modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(Context context, String order_sn,  final ResultBack<String> resultBack) {

        // Cancellation is a GET to the order endpoint carrying order_sn and act=cancel. The reply
        // body reaches the caller as a plain String.
        HMRetrofitTool.getInstance().get(context, "https://rush-purchase.shop.example/api/rush_purchase_order.php", String.class, addParams(new String[]{"order_sn", "act"},
                new String[]{order_sn, "cancel"}), null, false)
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onHandleSuccess(boolean isSuccess, int code, String msg, String modelData) {
                        setResult(isSuccess, code, msg, modelData, resultBack);
                    }
                });
    }
}
