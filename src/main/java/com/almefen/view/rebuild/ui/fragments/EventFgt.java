/*
 * Loads one tab of an event list from a paged forum endpoint and caches that tab's first page. The
 * tab label from newInstance becomes a status code in initData, which starts the first refresh
 * from onCreate. Pull-to-refresh and load-more both go through getHttp, whose answer reaches
 * setData. Refresh answers overwrite the cached first page, while load-more requests send the
 * pagedata cursor saved from the previous answer. initAdapter fills the adapter from that cache,
 * so a tab can show stored entries before its request returns.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.adapters.EventAdapter;
import com.almefen.view.rebuild.utils.StringUtil;

import app.netcheck.NetworkUtils;

import org.byteam.superadapter.SuperAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFgt extends HMBaseListFragment<EventBean> {

    private EventAdapter mAdapter;
    /**
     * Tab labels; only the first one is compared, so any other label, not just the second, selects
     * status "2".
     */
    private String[] tabs = new String[]{"进行中", "已结束"};
    /**
     * Status code sent to the server and suffix of the cache key; it is set once in initData.
     */
    private String tag;
    /**
     * Paging cursor from the latest non-empty answer, sent back on load-more to fetch the next
     * page.
     */
    private String pageData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onRefreshFinished(boolean hasData,boolean loadMore, List<EventBean> newData) {

    }

    @Override
    protected void onPageLoad() {
        getHttp(tag, false);
    }

    @Override
    protected void onPageRefresh() {
        getHttp(tag, true);
    }

    public void setNoData(boolean isRefresh) {
        // On refresh, an empty answer also overwrites this tab's cache with JSON for null and
        // shows the page-level empty state.
        if (isRefresh) {
            saveData(null);
            setPageNoData(true);
        }
        // Marks the list as having no more data only for load-more; a refresh passes false.
        setListNoMoreData(!isRefresh);

    }

    public static EventFgt newInstance(String color) {

        Bundle args = new Bundle();

        EventFgt fragment = new EventFgt();
        args.putString("type", color);
        fragment.setArguments(args);
        return fragment;
    }

    public void saveData(Map<String, Object> map) {
        // The cache key includes the tab status, so each tab reads and writes its own entry.
        XmlUtil.saveString("EventFgtData" + tag, JSON.toJSONString(map));
    }

    @Override
    protected SuperAdapter<EventBean> initAdapter() {
        List<EventBean> list = null;

        // Reads this tab's cached map; when the parse yields null, the adapter starts with a null
        // list.
        Object obj = JSON.parse(XmlUtil.getString("EventFgtData" + tag));
        if (obj != null) {
            Map<String, Object> map = (Map<String, Object>) obj;
            if (map != null) {
                list = StringUtil.JsonParseArray(JSON.toJSONString(map.get("list")), EventBean.class);
                // Restores the cursor too, so a load-more right after start continues from the
                // cached page.
                pageData = (String) map.get("pagedata");
                hideLoading();
                setPageNoData(list.isEmpty());
            }
        }

        mAdapter = new EventAdapter(getContext(), list, R.layout.home_list_item_item_event_1);
        return mAdapter;
    }

    protected void initData() {

        if (getArguments() == null) {
            return;
        }
        String color = getArguments().getString("type");
        if (TextUtils.isEmpty(color)) {
            return;
        }

        // The first tab label gives status "1"; any other label gives "2".
        tag = color.equals(tabs[0]) ? "1" : "2";
        getHttp(tag, true);
    }

    private void getHttp(String color, final boolean isRefresh) {

        Map<String, String> data = new HashMap<>();
        data.put("c", "activity");
        data.put("m", "index");
        data.put("status", "" + color);
        // Refresh omits pagedata so the server returns the first page; load-more sends the stored
        // cursor when one exists.
        if (!isRefresh) {
            if (!TextUtils.isEmpty(pageData)) {
                data.put("pagedata", pageData);
            }
        }
        HMRetrofitTool.getInstance().create(DataService.class, "https://forum.example/").getBBS(data)
                .compose(NetworkUtils.networkCheck(getContext(), ((EventFgt) new WeakReference<>(this).get())
                        .bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                    @Override
                    protected void next(Map<String, Object> baseResponse) {
                        setData(baseResponse, isRefresh);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // finishSrl runs only on completion, with the same isRefresh flag that
                        // started the request.
                        finishSrl(isRefresh);
                    }
                });
    }

    private void setData(Map<String, Object> map, boolean isRefresh) {
        // The list and the next cursor sit under the answer's "data" key; a missing key is handled
        // like an empty page.
        Map<String, Object> mapBean = (Map<String, Object>) map.get("data");
        if (mapBean == null) {
            setNoData(isRefresh);
            return;
        }
        List<EventBean> list = StringUtil.JsonParseArray(JSON.toJSONString(mapBean.get("list")), EventBean.class);

        if (list.size() > 0) {
            if (isRefresh) {
                // Only refresh answers are cached, so the cache holds a first page and never a
                // later one.
                saveData(mapBean);
            }
            // The second argument is true for load-more and false for refresh.
            addListData(list,!isRefresh);
            // The cursor moves on only when the page had items, so an empty load-more keeps the
            // old cursor.
            pageData = (String) mapBean.get("pagedata");


            setListNoMoreData(false);
            getRefreshView().setEnableLoadMore(true);
        } else {
            setNoData(isRefresh);
        }

    }
}
