/*
 * Loads one activity's thread list and header info from the forum service, using the id given to
 * the constructor. The list is paged with an opaque "pagedata" cursor held in pageData. getBBSList
 * sends the request and setData handles the reply, which goes either to setBBSList or to
 * setNoData. Only refresh loads write the list cache, so the cache always holds the first page.
 * getCachePage can seed pageData from that cache, so the next load-more continues after the cached
 * page. The list and the header are stored through XmlUtil under keys ending in the id.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almefen.util.XmlUtil;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.utils.StringUtil;

import app.netcheck.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventInfoAtyPresenter extends RxPresenter<EventInfoAtyContract.IView> implements EventInfoAtyContract.IPresenter {

    private String pageData = "";
    private String id = "";

    public EventInfoAtyPresenter(EventInfoAtyContract.IView view,String id) {
        super(view);
        this.id=id;
    }

    /**
     * A missing "data" object, or a list that is empty or fails to parse, is reported as no data.
     * On a refresh this also overwrites the cache with null. The cursor advances only when a
     * non-empty page arrives, so an empty load-more keeps the old cursor.
     */
    private void setData(Map<String, Object> map,boolean isRefresh) {
        Map<String, Object> data = (Map<String, Object>) map.get("data");
        if (data == null) {
            if (isRefresh) saveCacheData(null);
            mView.setNoData(isRefresh);
            return;
        }
        List<PostDetailModel> list = StringUtil.JsonParseArray(JSON.toJSONString(data.get("list")), PostDetailModel.class);
        if (list != null && list.size() > 0) {
            if (isRefresh) saveCacheData(data);
            pageData = (String) data.get("pagedata");
            mView.setBBSList(list,isRefresh);
        } else {
            if (isRefresh) saveCacheData(null);
            mView.setNoData(isRefresh);
        }
    }


    @Override
    public void getBBSList(final boolean isRefresh) {
        // A refresh leaves out "pagedata", so the server returns the first page, while load-more
        // sends the last cursor it got.
        Map<String, String> map = new HashMap<>();
        map.put("c", "activity");
        map.put("m", "threads");
        map.put("activity_id", id);
        if (!isRefresh) {
            map.put("pagedata", pageData);
        }
        // With no view or no context, no request is made.
        if (mView==null||mView.mContext()==null)return;
        HMRetrofitTool.getInstance().create(DataService.class, "https://bbs.forum.example/")
                .getBBS(map)
                .compose(NetworkUtils.networkCheck(mView.mContext(),this.bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(){
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // finishLoad runs before hideLoading once the stream completes.
                        mView.finishLoad(isRefresh);
                        mView.hideLoading();
                    }

                    @Override
                    protected void next(Map<String, Object> data) {
                        setData(data,isRefresh);
                    }
                });
    }

    @Override
    public List getCacheList() {
        String json = XmlUtil.getString("EventInfoAtyData" + id);
        Map<String, Object> data = StringUtil.JsonParseObject(json);
        // Returns null when the cached string parses to no object, and otherwise returns the
        // parsed "list" entries of the stored data.
        return data != null ? StringUtil.JsonParseArray(JSON.toJSONString(data.get("list")), PostDetailModel.class) : null;
    }

    @Override
    public String getCachePage() {
        String json = XmlUtil.getString("EventInfoAtyData" + id);
        Map<String, Object> data = StringUtil.JsonParseObject(json);
        if (data != null) {
            // A cached cursor replaces the current one only when it is non-empty.
            pageData = !TextUtils.isEmpty((String) data.get("pagedata")) ?
                    (String) data.get("pagedata") : pageData;
        }
        return pageData;
    }


    @Override
    public void getTop() {
        Map<String, String> map = new HashMap<>();
        map.put("c", "activity");
        map.put("m", "info");
        map.put("activity_id", id);
        if (mView==null||mView.mContext()==null)return;
        HMRetrofitTool.getInstance().create(DataService.class, "https://bbs.forum.example/")
                .getBBS(map)
                .compose(NetworkUtils.networkCheck(mView.mContext(),this.bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(){
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.hideLoading();
                    }
                    @Override
                    protected void next(Map<String, Object> data) {
                        // Unlike the list cache, which stores only the "data" object, the header
                        // cache stores the whole response map, and it does so before the view gets
                        // it.
                        saveCacheTopData(data);
                        mView.setTop(data);
                    }
                });
    }

    @Override
    public void saveCacheData(Map<String, Object> data) {
        // For id "12" the key is "EventInfoAtyData12". fastjson writes a null map as the text
        // "null".
        XmlUtil.saveString("EventInfoAtyData" + id,JSON.toJSONString(data));
    }

    @Override
    public void saveCacheTopData(Map<String, Object> data) {
        XmlUtil.saveString("EventInfoAtyTopData" + id,JSON.toJSONString(data));
    }

    /**
     * Lets a caller set the cursor that the next load-more will send.
     */
    public void setPageData(String pageData) {
        this.pageData = pageData;
    }

    @Override
    public Map<String, Object> getCacheTopData() {
        // Reads back the whole response that getTop saved.
        return StringUtil.JsonParseObject(XmlUtil.getString("EventInfoAtyTopData" + id));
    }
}
