/*
 * Fetches the current user's followed accounts and forwards the outcome to the view. A request is
 * made only when a view, a user manager and a non-empty uid exist; otherwise nothing happens and
 * the view is never told.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import app.http.BaseObserver;
import app.http.NetTransformer;

import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.usercenter.AttentionAndFansListDto;

import java.util.List;

public class AtMyFocusPresenter extends RxPresenter<AtMyFocusContract.IView> implements AtMyFocusContract.IPresenter {

    public AtMyFocusPresenter(AtMyFocusContract.IView iView) {
        super(iView);
    }

    @Override
    public void getFocusListData() {

        if (mView != null && mView.getUserManager() != null && !TextUtils.isEmpty(mView.getUserManager().getUid())) {
            HMRetrofitTool.getInstance()
                    .create(DataService.class, "https://bbs.forum.example/")
                    .getFollowsOrFans(mView.getUserManager().getUid(), 1)
                    .compose(NetTransformer.networkCheck(mView.mContext(), bindToLifecycle()))
                    .subscribe(new BaseObserver<List<AttentionAndFansListDto>>() {
                        @Override
                        protected void onHandleSuccess(boolean isSuccess, int code, String msg, List<AttentionAndFansListDto> attentionAndFansListDtos) {
                            // An unsuccessful response or a null list causes no view call, so the
                            // screen keeps its current state. An empty list shows the no-data
                            // view. A non-empty one is saved as the filter source before it is
                            // displayed, so filtering works as soon as rows appear.
                            if (isSuccess) {
                                if (attentionAndFansListDtos != null) {
                                    if (attentionAndFansListDtos.size() == 0) {
                                        mView.setNoData();
                                    } else {
                                        mView.setOriginalList(attentionAndFansListDtos);
                                        mView.setFocusListData(attentionAndFansListDtos);
                                    }
                                }
                            }
                        }
                    });
        }

    }
}
