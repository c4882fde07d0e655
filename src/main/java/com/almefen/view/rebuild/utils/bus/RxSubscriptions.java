/*
 * Holds one static CompositeDisposable shared by the whole app, so any caller can register
 * subscriptions and cancel them together.
 */
package com.almefen.view.rebuild.utils.bus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxSubscriptions {

    private static CompositeDisposable mSubscriptions = new CompositeDisposable();
    //添加订阅
    public static void add(Disposable aSubscription) {
        if (aSubscription != null) {
            mSubscriptions.add(aSubscription);
        }
    }

    //取消订阅
    public static void clear() {
        mSubscriptions.clear();
    }

    //结束
    public static void dispose() {
        // Unlike clear, this marks the container disposed, so any Disposable added afterwards is
        // disposed at once.
        mSubscriptions.dispose();
    }

    public static boolean isDisposed() {
        return mSubscriptions.isDisposed();
    }

    public static void remove(Disposable aSubscription) {
        if (aSubscription != null) {
            mSubscriptions.remove(aSubscription);
        }


    }


}
