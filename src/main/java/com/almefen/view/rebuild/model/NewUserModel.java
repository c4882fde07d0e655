/*
 * Runs the network calls for the user's payment parameters and default shipping address, and
 * forwards each result to a ResultBack. All requests go through the shared HMRetrofitTool instance
 * and are subscribed immediately, so results arrive asynchronously. The class is a single shared
 * instance reached through get().
 */
package com.almefen.view.rebuild.model;

import android.content.Context;

import com.almefen.view.rebuild.base.BaseModel;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.beans.AddressBean;
import com.almefen.view.rebuild.model.beans.WXPayBean;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;

import app.http.BaseObserver;

import java.util.Map;

public class NewUserModel extends BaseModel {

    /**
     * The nested holder class is initialized only on the first call to get(). The JVM's
     * class-initialization rules make that creation happen exactly once, even when several threads
     * call get() at the same time.
     */
    private static final class Holder {
        private static final NewUserModel INSTANCE = new NewUserModel();
    }

    public static NewUserModel get() {
        return Holder.INSTANCE;
    }

    /**
     * This overload posts to a fixed order URL. The server's success flag decides whether the
     * callback gets onSuccess with the parsed WXPayBean or onFailure with the server's code and
     * message. resultBack must not be null, because it is called without a check.
     */
    public void getPayParams(Context context, Map<String, String> parms, final ResultBack<WXPayBean> resultBack) {
        HMRetrofitTool.getInstance().post(context, "https://rush-purchase.example/api/rush_purchase_place_order.php", WXPayBean.class,
                parms, null, false).subscribe(new BaseObserver<WXPayBean>() {
            @Override
            protected void onHandleSuccess(boolean success, int resultCode, String message, WXPayBean content) {
                if (success) {
                    resultBack.onSuccess(content);
                } else {
                    resultBack.onFailure(resultCode, message);
                }
            }
        });
    }

    /**
     * This sends a GET with the uid as its parameter. A transport or parse error reaches onFailure
     * with code -1 and the exception's message, and any parsed content goes to onSuccess.
     */
    public void getUserDefAddress(Context context, String uid, final ResultBack<AddressBean> resultBack) {
        HMRetrofitTool.getInstance().<AddressBean>_get(context, "https://html-expand.example/Shop/index.php?m=Shop&a=getAddress", AddressBean.class, addParam("uid", uid), null, false)
                .subscribe(new ObjectObserver<AddressBean>() {
                    @Override
                    public void onError(Throwable e) {
                        resultBack.onFailure(-1, e.getMessage());
                    }

                    @Override
                    protected void next(AddressBean content) {
                        resultBack.onSuccess(content);
                    }
                });
    }

    /**
     * This works the same as the fixed-URL overload above, except that the caller chooses the
     * endpoint.
     */
    public void getPayParams(Context context, String url, Map<String, String> parms, final ResultBack<WXPayBean> resultBack) {
        HMRetrofitTool.getInstance().post(context, url, WXPayBean.class,
                parms, null, false).subscribe(new BaseObserver<WXPayBean>() {
            @Override
            protected void onHandleSuccess(boolean success, int resultCode, String message, WXPayBean content) {
                if (success) {
                    resultBack.onSuccess(content);
                } else {
                    resultBack.onFailure(resultCode, message);
                }
            }
        });
    }


}
