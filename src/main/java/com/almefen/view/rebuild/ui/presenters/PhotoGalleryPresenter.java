/*
 * Sends gallery-post requests to a forum service and reports the outcomes through the view. Each
 * request starts from DataUtil.commonParams, adds the signed-in user's fields from
 * mView.getUserManager and an action under the key "m", then runs through
 * NetworkUtils.networkCheck with the activity's lifecycle binding before subscribing. Praise
 * reports the response's "code", follow reports its error code, and getDetail refreshes the view
 * only when the request succeeds.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.text.TextUtils;

import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.BBSGalleryModel;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.utils.DataUtil;

import app.http.BaseObserver;
import app.netcheck.NetworkUtils;

import java.util.Map;

public class PhotoGalleryPresenter extends RxPresenter<PhotoGalleryContract.IView> implements PhotoGalleryContract.IPresenter {
    public PhotoGalleryPresenter(PhotoGalleryContract.IView view) {
        super(view);
    }

    @Override
    public void reply() {

    }

    @Override
    public void praise(String tid, String septicTankUid, boolean isLoyal) {
        Map<String, String> params = DataUtil.commonParams();
        String userName = mView.getUserManager().getUserName();
        String uid = mView.getUserManager().getUid();
        String salf = mView.getUserManager().getSalf();
        params.put("c", "forum");
        params.put("uid", uid);
        params.put("tid", tid);
        params.put("username", userName);
        params.put("salf", salf);
        params.put("mac", ZstjApp.getMac());
        // An empty author id falls back to the user's own uid. The value is sent only in the
        // "praise" branch.
        septicTankUid = TextUtils.isEmpty(septicTankUid) ? uid : septicTankUid;
        // isLoyal true selects "qxpraise" and sends no authorid; false selects "praise" and
        // includes authorid.
        if (isLoyal) {
            params.put("m", "qxpraise");
        } else {
            params.put("authorid", septicTankUid);
            params.put("m", "praise");
        }
        getService("https://forum.example/", DataService.class)
                .praise(params)
                .compose(NetworkUtils.networkCheck(getRxAppCompatActivity(), getRxAppCompatActivity().bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>(this) {
                    @Override
                    protected void next(Map<String, Object> map) {
                        // A response without "code" leaves the view untouched. The value is read
                        // as a Number, so both integer and floating values from the parsed map
                        // yield an int through intValue.
                        if (map.containsKey("code")) {
                            Number number = (Number) map.get("code");
                            mView.setPraise(number.intValue());
                        }
                    }
                });
    }

    @Override
    public void reward(String tid, String septicTankUid, boolean isLoyal) {

    }

    @Override
    public void follow(boolean now_qx, String um_guan_uid) {
        Map<String, String> params = DataUtil.commonParams();
        params.put("uid", mView.getUserManager().getUid());
        params.put("salf", mView.getUserManager().getSalf());
        params.put("guanzhuid", um_guan_uid);
        params.put("c", "follow");
        // now_qx chooses between the "minus" and "add" actions for the same guanzhuid target.
        if (now_qx) {
            params.put("m", "minus");
        } else {
            params.put("m", "add");
        }
        getService("https://forum.example/", DataService.class)
                .follow(params)
                .compose(NetworkUtils.networkCheck(getRxAppCompatActivity(), getRxAppCompatActivity().bindToLifecycle()))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onHandleSuccess(boolean success, int errCode, String message, Object data) {
                        // The view gets errCode whatever the success flag is, so setFollow itself
                        // must tell success from failure.
                        mView.setFollow(errCode);
                    }
                });
    }

    @Override
    public void getDetail(String tid) {
        Map<String, String> params = DataUtil.commonParams();
        params.put("tid", tid);
        params.put("m", "thread");
        // Missing user fields are sent as "0" instead of being left out, so salf, uid and username
        // are always present even with no signed-in user. Only the first page is requested.
        params.put("salf", TextUtils.isEmpty(mView.getUserManager().getSalf()) ? "0" : mView.getUserManager().getSalf());
        params.put("uid", TextUtils.isEmpty(mView.getUserManager().getUid()) ? "0" : mView.getUserManager().getUid());
        params.put("username", TextUtils.isEmpty(mView.getUserManager().getUserName()) ? "0" : mView.getUserManager().getUserName());
        params.put("page", "1");
        getService("https://forum.example/", DataService.class)
                .getGallery(params)
                .compose(NetworkUtils.networkCheck(getRxAppCompatActivity(), getRxAppCompatActivity().bindToLifecycle()))
                .subscribe(new BaseObserver<BBSGalleryModel>() {
                    @Override
                    protected void onHandleSuccess(boolean success, int errCode, String message, BBSGalleryModel data) {
                        // A failed response is ignored here: refreshUi is not called and nothing
                        // is reported to the view.
                        if (success) {
                            mView.refreshUi(data);
                        }
                    }
                });
    }
}
