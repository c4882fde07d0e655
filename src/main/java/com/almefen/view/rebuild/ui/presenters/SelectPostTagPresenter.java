/*
 * Fetches the board list for the picking screen and passes the "commu" entry of the response map
 * to the view. The request sends the common parameters plus the c and m keys, and adds uid only
 * when the user manager returns a non-empty one. The call is composed with a network check that is
 * given the activity's lifecycle binding, and the result is handled in a BaseObserver.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import app.http.BaseObserver;
import app.netcheck.NetworkUtils;

import com.almefen.dto.FaTieBiaoQianItemTitle;
import com.almefen.service.UserManager;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.utils.DataUtil;

import java.util.List;
import java.util.Map;

/**
 * Description: 选择版块
 */
@Deprecated
class SelectPostTagPresenter extends RxPresenter<SelectPostTagContract.IView> implements SelectPostTagContract.IPresenter {
    public SelectPostTagPresenter(SelectPostTagContract.IView view) {
        super(view);
    }

    @Override
    public void getServerTags() {
        String server = "https://bbs.community.example/";
        Map<String, String> params = DataUtil.commonParams();
        params.put("c", "menu");
        params.put("m", "listforpost");
        String uid = UserManager.sharedUserManager(mView.mContext()).getUid();
        // A logged-out user sends no uid key at all rather than an empty value.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        ((DataService) getService(server, DataService.class)).getPostTags(params)
                .compose(NetworkUtils.networkCheck(getRxAppCompatActivity(), getRxAppCompatActivity().bindToLifecycle()))
                .subscribe(new BaseObserver<Map<String, List<FaTieBiaoQianItemTitle>>>() {

                    @Override
                    protected void onHandleSuccess(boolean continueWork, int errno, String errmsg, Map<String, List<FaTieBiaoQianItemTitle>> data) {
                        // Nothing reaches the view when continueWork is false or the map lacks
                        // "commu"; the full grid then stays empty and its click listeners are
                        // never attached.
                        if (continueWork) {
                            if (data.containsKey("commu")) {
                                mView.setTags(data.get("commu"));
                            }
                        }
                    }
                });
    }
}
