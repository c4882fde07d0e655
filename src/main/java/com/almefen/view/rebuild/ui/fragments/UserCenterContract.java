/*
 * Declares the view and presenter contract for a user center screen. The presenter loads posts
 * against a RefreshLayout, and the view receives each list with addData and hasMore flags along
 * with load, refresh and completion callbacks.
 */
package com.almefen.view.rebuild.ui.fragments;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.usercenter.UserInfoNoteMeDto;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 描述：个人中心
 */
public interface UserCenterContract {
    interface IView<P extends RxPresenter> extends BaseView<P> {
        void setPostList(boolean addData, boolean hasMore, List<UserInfoNoteMeDto> list);

        void setMyPostList(boolean addData, boolean hasMore, List<PostDetailModel> list);

        void onLoadData(RefreshLayout refreshLayout);

        void onRefreshData(RefreshLayout refreshLayout);

        void onCompleted();
    }

    interface IPresenter extends BasePresenter<IView> {

        /**
         * Implementations decide how userid, userId, mCurrentIndex and b are used.
         */
        void getPostList(RefreshLayout refreshLayout,String userid, String userId, int mCurrentIndex, boolean b);
    }
}
