/*
 * Declares the contract for a gallery post screen: the presenter sends reward, reply, praise,
 * follow and detail requests, and the view receives result codes and the loaded model.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.rebuild.model.BBSGalleryModel;

public interface PhotoGalleryContract {
    interface IPresenter extends BasePresenter<IView> {
        void reward(String tid, String septicTankUid, boolean isLoyal);

        void reply();

        void praise(String tid, String septicTankUid, boolean isLoyal);

        void follow(boolean isLoyal, String um_guan_uid);

        void getDetail(String tid);
    }

    interface IView extends BaseView {
        /**
         * Receives the follow response's error code, as delivered by PhotoGalleryPresenter.follow.
         */
        void setFollow(int gz);

        void setPraise(int code);

        void setReward(int code);

        void refreshUi(BBSGalleryModel baseModel);
    }
}
