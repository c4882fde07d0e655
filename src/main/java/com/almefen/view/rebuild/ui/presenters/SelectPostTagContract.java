/*
 * Pairs the board-picking screen with its presenter: the presenter's getServerTags request ends by
 * handing the fetched list to the view's setTags.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.dto.FaTieBiaoQianItemTitle;
import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;

import java.util.List;

/**
 * Description: 选择版块
 */
@Deprecated
interface SelectPostTagContract {
    interface IView extends BaseView {
        void setTags(List<FaTieBiaoQianItemTitle> list);
    }

    interface IPresenter extends BasePresenter<IView> {
        void getServerTags();
    }
}
