/*
 * Declares the two roles of the followed-users screen. The view takes the full list or a filtered
 * part of it, an empty state, and the unfiltered copy it filters from. The presenter only starts
 * the fetch.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.usercenter.AttentionAndFansListDto;

import java.util.List;

public interface AtMyFocusContract {

    public interface IView extends BaseView {
        /**
         * 设置列表数据
         * @param listData
         */
        void setFocusListData(List<AttentionAndFansListDto> listData);

        /**
         * 设置无数据
         */
        void setNoData();

        /**
         * 过滤后无结果
         */
        void setNoResult();

        void filterData(String str);

        /**
         * Receives the full fetched list that filterData searches; the presenter calls this before
         * setFocusListData, so the filter source exists once rows appear.
         */
        void setOriginalList(List<AttentionAndFansListDto> mOrgList);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getFocusListData();
    }
}
