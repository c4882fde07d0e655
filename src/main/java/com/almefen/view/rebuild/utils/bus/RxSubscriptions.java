package com.almefen.view.rebuild.utils.bus;

import e.a.x.a_2;
import e.a.x.b_2;

public class RxSubscriptions {

    /**
     * Static, shared by all callers. add and remove ignore null.
     */
    private static a_2 mSubscriptions = new a_2();
    //添加订阅
    public static void add(b_2 aSubscription) {
        if (aSubscription != null) {
            mSubscriptions.b(aSubscription);
        }
    }

    //取消订阅
    public static void clear() {
        mSubscriptions.d();
    }

    //结束
    public static void dispose() {
        mSubscriptions.dispose();
    }

    public static boolean isDisposed() {
        return mSubscriptions.isDisposed();
    }

    public static void remove(b_2 aSubscription) {
        if (aSubscription != null) {
            mSubscriptions.a(aSubscription);
        }


    }


}
