/*
 * Declares the roles for a forum feed screen. The presenter fetches a top section, events, a
 * ranking and pages of posts, and it saves and returns cached list and event data. The view
 * receives each of these results and a signal that loading has finished.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.TopBean;
import com.almefen.view.rebuild.model.beans.ActivityBean;

import java.util.List;
import java.util.Map;

public interface BBSFgtContract {

    interface IView extends BaseView{
        void setBBSList(boolean isLoadMore, List<PostDetailModel> lstModel, boolean curNoMore);
        void finishLoad(boolean ret);
        /**
         * setEvent is overloaded with a raw List and a single ActivityBean, so passing a bare null
         * is ambiguous and needs a cast to pick one.
         */
        void setEvent(List eventBeans);
        void setRankForRP(List<TopBean> rpRankList);
        void setTop(Map<String,Object> topMap);
        void setEvent(ActivityBean activityBean);
    }

    interface IPresenter extends BasePresenter<IView> {
        void getTop();
        void getEvent();
        void getRankForRP();
        void getBBSList(boolean isLoadMore);


        /*
         Get & Set 缓存
         */
        void saveCacheData(Object obj);
        BBSListModel getCacheModel();
        String getCachePage();
        List<PostDetailModel> getCacheList();

        void saveCacheEventData(List<EventBean> list);
        List<EventBean> getCacheEventList();
    }
}
