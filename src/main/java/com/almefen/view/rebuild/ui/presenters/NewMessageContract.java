/*
 * Pairs the message screen with its presenter: the view asks for the top entries and the
 * conversations, and the presenter hands them back through the two setters.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;

import java.util.List;
import java.util.Map;

/**
 * Contract that pairs the message tab (NewMessageActivity) with NewMessagePresenter.
 */
public interface NewMessageContract {
    interface IPresenter extends BasePresenter<IView> {
        /**
         * The activity passes the signed-in user's uid here.
         */
        void getChatListData(String targetId);

        void getTopTabsData();
    }

    interface IView extends BaseView {
        void setChatList(List<ConversationDto> conversations);

        void setTopTabsList(List<Map<String, Object>> tabs);
    }
}
