/*
 * Presenter for a forum board feed screen: it fetches a digest post list page by page, plus event,
 * weekly ranking and top data, and hands each result to the view interface. Paging depends on the
 * pageData cursor: a refresh omits it, and a load-more sends the value stored by the last
 * non-empty response, by getCachePage or by setPageData. The first page of each successful refresh
 * is saved as JSON under a fixed preference key, and getCacheList, getCacheModel and getCachePage
 * read that snapshot back. Most calls pass the view's context and the presenter's lifecycle
 * binding to NetworkUtils.networkCheck before subscribing; getRankForRP goes through a separate
 * get helper and switches threads itself.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.TopBean;
import com.almefen.view.rebuild.model.beans.ActivityBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.ApiResult;
import app.http.BaseObserver;
import app.netcheck.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版块列表Presenter
 */
public class BBSFgtPresenter extends RxPresenter<BBSFgtContract.IView> implements BBSFgtContract.IPresenter {
    /**
     * Server paging cursor. It starts empty and is filled only by a non-empty page, by the cached
     * snapshot or by setPageData.
     */
    private String pageData = "";

    public BBSFgtPresenter(BBSFgtContract.IView view) {
        super(view);
    }

    @Override
    public void getBBSList(boolean isRefresh) {
        Map<String, String> param = new HashMap<>();
        param.put("c", "forum");
        param.put("m", "digestlist");
        // A refresh asks for the first page by leaving pagedata out, and a load-more continues
        // from the stored cursor.
        if(!isRefresh) {
            param.put("pagedata", pageData);
        }
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").getNewBBS(param)
                .compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new ObjectObserver<ApiResult<BBSListModel>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Closes the view's refresh or load-more indicator for the same mode the
                        // request was made in.
                        mView.finishLoad(isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are reported as an unsuccessful, empty result in the same mode;
                        // next also sends non-success responses here.
                        mView.setBBSList(false, null, isRefresh);
                    }

                    @Override
                    protected void next(ApiResult<BBSListModel> res) {
                        if(res.isSuccess()) {
                            List<PostDetailModel> bbsList = res.getData().getTlist();
                            // A null or empty list leaves the view and the cursor unchanged, so a
                            // load-more that returns nothing keeps the old cursor.
                            if(bbsList != null && bbsList.size() > 0) {
                                mView.setBBSList(true, bbsList, isRefresh);
                                pageData = res.getData().getPagedata();
                                // Only first pages are cached, and each one overwrites the
                                // previous snapshot; later pages are never stored.
                                if(isRefresh)
                                    saveCacheData(res.getData());
                            }
                        } else
                            onError(new Throwable());
                    }
                });
    }

    @Override
    public List<EventBean> getCacheEventList() {
        // Event data is read under its own key, separate from the post-list snapshot.
        String dataJson = StringUtil.getDataFromCache("BBSFgtEventData");
        return StringUtil.JsonParseArray(dataJson, EventBean.class);
    }

    @Override
    public List<PostDetailModel> getCacheList() {
        BBSListModel data;
        String dataJson = XmlUtil.getString("BBSFgtData");
        if(!TextUtils.isEmpty(dataJson)) {
            try {
                data = StringUtil.JsonParseObject(dataJson, BBSListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
        } else
            data = null;
        // A missing, empty or unparsable snapshot all give null, not an empty list.
        return data != null ? data.getTlist() : null;
    }

    @Override
    public BBSListModel getCacheModel() {
        // Parses the same snapshot as getCacheList but returns the whole model, or null on a
        // missing or bad value.
        String dataJson = XmlUtil.getString("BBSFgtData");
        if(!TextUtils.isEmpty(dataJson))
            try {
                return StringUtil.JsonParseObject(dataJson, BBSListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    @Override
    public String getCachePage() {
        BBSListModel data;
        String dataJson = XmlUtil.getString("BBSFgtData");
        if(!TextUtils.isEmpty(dataJson)) {
            try {
                data = StringUtil.JsonParseObject(dataJson, BBSListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
        } else
            data = null;
        if (data != null) {
            // A non-empty cached cursor replaces the in-memory one; otherwise the current value is
            // kept. This changes the field, so the next load-more continues from the cached page.
            pageData = !TextUtils.isEmpty(data.getPagedata()) ? data.getPagedata() : pageData;
        }

        return pageData;
    }

    @Override
    public void getEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "activity");
        params.put("m", "bbs_index");
        // getBBS yields a raw map. The map step serializes it back to JSON and parses it into a
        // typed ApiResult so that BaseObserver can unpack the ActivityBean.
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").getBBS(params)
                .map(new Function<Map<String, Object>, ApiResult<ActivityBean>>() {
                    @Override
                    public ApiResult<ActivityBean> apply(Map<String, Object> value) throws Exception {
                        return StringUtil.JsonParseObject(StringUtil.toJSONString(value),
                                new TypeReference<ApiResult<ActivityBean>>() {
                                }.getType());
                    }
                })
                .compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new BaseObserver<ActivityBean>() {
                    @Override
                    protected void onHandleSuccess(boolean isOk, int code, String codemsg, ActivityBean res) {
                        // The bean is passed on without checking isOk here.
                        mView.setEvent(res);
                    }
                });
    }

    @Override
    public void getRankForRP() {
        // Requests the endpoint as a plain String result. observeOn(io) moves the JSON parsing in
        // map off the main thread, and the later observeOn moves the view updates back to the main
        // thread.
        HMRetrofitTool.getInstance().get(mView.mContext(), "https://forum.example/v730/mapi.php?c=thingsarround&m=bbs_index_week",
                String.class, null, this, false)
                .observeOn(Schedulers.io())
                .map(new Function<ApiResult<String>, ApiResult<List<TopBean>>>() {
                    @Override
                    public ApiResult<List<TopBean>> apply(ApiResult<String> res) throws Exception {
                        // Copies the status fields so BaseObserver sees the original outcome; data
                        // stays null when the call failed or the payload is blank.
                        ApiResult<List<TopBean>> result = new ApiResult<>();
                        result.setCode(res.getCode());
                        result.setCodemsg(res.getCodemsg());
                        result.setMsg(res.getMsg());
                        if (res.isSuccess() && !TextUtils.isEmpty(res.getData())) {
                            List<TopBean> dataList = StringUtil.JsonParseArray(res.getData(), TopBean.class);
                            result.setData(dataList);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TopBean>>() {

                    @Override
                    protected void onHandleSuccess(boolean isOk, int code, String codemsg, List<TopBean> res) {
                        // A failed ranking call shows the server's message instead of updating the
                        // list.
                        if(isOk)
                            mView.setRankForRP(res);
                        else
                            mView.showToast(codemsg);
                    }
                });
    }

    @Override
    public void getTop() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "ranking");
        params.put("m", "bbs_index_week");
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").getBBS(params)
                .compose(NetworkUtils.networkCheck(mView.mContext(), bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>() {

                    @Override
                    protected void next(Map<String, Object> res) {
                        // The top data reaches the view as the raw response map, with no typed
                        // parsing.
                        mView.setTop(res);
                    }
                });
    }

    @Override
    public void saveCacheData(Object object) {
        // Serializes any object into the single snapshot that the getCache* methods read.
        XmlUtil.saveString("BBSFgtData", StringUtil.toJSONString(object));
    }

    @Override
    public void saveCacheEventData(List<EventBean> listEvents) {
        XmlUtil.saveString("BBSFgtEventData", StringUtil.toJSONString(listEvents));
    }

    /**
     * Lets the caller set or reset the cursor that the next load-more sends.
     */
    public void setPageData(String pageData) {
        this.pageData = pageData;
    }
}
