/*
 * An MVP contract between a screen that shows an activity's forum threads with a header section
 * and a presenter that fetches, pages and caches both.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;

import java.util.List;
import java.util.Map;

public interface EventInfoAtyContract {
    interface IView extends BaseView {
        void setBBSList(List list,boolean isRefresh);

        void initHeaderView();

        void setTop(Map<String, Object> map);

        void setNoData(boolean isRefresh);

        void hideLoading();

        void finishLoad(boolean isRefresh);
    }

    interface IPresenter extends BasePresenter<IView>{

        /**
         * true reloads from the first page, and false continues from the stored page cursor.
         */
        void getBBSList(boolean isRefresh);

        void getTop();

        void saveCacheData(Map<String, Object> data);

        void saveCacheTopData(Map<String, Object> data);

        List getCacheList();

        Object getCacheTopData();

        /**
         * Returns the page cursor, refreshed from the cached first page when that page holds a
         * non-empty cursor.
         */
        String getCachePage();
    }
}
