/*
 * Defines how the home screen's view and its presenter talk to each other. Each presenter get
 * method fetches one section (topics, menus, banner, guesses, the post list), and the view exposes
 * one setter per section to receive it, plus onCompleted for the end of a list load. The page
 * number is kept on the view: HomeFgtPresenter resets it through setPage and reads it through
 * getPage when building the list request.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.dto.HotKeywordsDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.rebuild.model.PostDetailModel;

import java.util.List;
import java.util.Map;

public interface HomeFgtContract {
    interface IView extends BaseView {

        void setTalking(List<HotKeywordsDto> talkTitleBeans);

        void setMenus(List<InfoMainListItemDto> listBeans);

        void setBanner(List<InfoMainListItemDto> listBeans);

        void setList(boolean isNew, int loadType, List<PostDetailModel> beans, Map<Integer, PostDetailModel> staticsMap);

        void onCompleted();

        /**
         * 获取第几页
         */
        int getPage();

        /**
         * 猜你喜欢
         */
        void setGuess(List<PostDetailModel> beans, boolean isFriend);

        void setMoreLink(int len, String url);

        /**
         * Called by HomeFgtPresenter.getList with 1 when loadType is 0, before the list request
         * reads getPage.
         */
        void setPage(int page);

        List<PostDetailModel> getListDataFromCache();
    }

    interface IPresenter extends BasePresenter<IView> {
        void getTopic();

        void getMenus();

        void getBanner();

        void getYouLike();

        /**
         * @param channelID
         * @param loadType  1向上刷新 0向下刷新
         * @param isNew     是否刷新
         */
        void getList(int channelID, int loadType, boolean isNew);
    }
}
