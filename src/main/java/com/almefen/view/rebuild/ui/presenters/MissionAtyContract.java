/*
 * Defines the presenter and view interfaces for the mission screen. IPresenter methods start
 * server requests or read and write cached JSON. IView methods receive the parsed results once a
 * request succeeds. MisssionAtyPresenter implements IPresenter and calls back into the IView it
 * was built with.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.view.View;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.rebuild.model.MissionBean;
import com.almefen.view.rebuild.model.MissionDynamicStateBean;
import com.almefen.view.rebuild.model.SignInStatusBean;
import com.almefen.view.rebuild.model.UserModel;

import java.util.List;
import java.util.Map;

public interface MissionAtyContract {
    interface IPresenter extends BasePresenter<IView> {
        void getLevel();

        List getCacheLevel();
        void saveCacheLevel(String json);

        List getCacheTop();

        void getBanner();

        void saveCacheBanner(String json);

        List getCacheBannerList();

        void getMissionList();

        List getCacheMissionList();
        void saveCacheMissionList(String json);

        void setCacheMissionDynamicStateList(String json);

        List<MissionDynamicStateBean> getCacheMissionDynamicStateList();

        /**
         * Results come back through Signed_Status and then Signed_Succeed, both only on a
         * successful sign-in.
         */
        void SignedIn();

        /**
         * The passed view is the one the caller wants re-enabled when the box award request fails.
         */
        void getSign7BoxAward(View v);

        void getMissionDynamicStateList();

        void getWelfarePlaynum();
    }

    interface IView extends BaseView {
        void Signed_Succeed(Map<String, Object> data);

        void Signed_Status(List<SignInStatusBean.SigndataBean> mSignStatus_List);

        void setLevel(UserModel userModel);

        void setBanner(List bannerList);

        void setMissionList(List<MissionBean> missionList);

        void setSign7BoxAward(Map<String, Object> data);

        void setMissionDynamicStateList(List<MissionDynamicStateBean> missionDynamicStateList);

        /**
         * The count always arrives as text, even when the server sends it as an integer.
         */
        void setWelfarePlaynum(String playnum);
    }
}
