/*
 * Presenter contract that binds and unbinds a view and takes Rx subscriptions through subscribe
 * and unSubscribe.
 */
package com.almefen.view.rebuild.base;

import io.reactivex.disposables.Disposable;

public interface BasePresenter <T extends BaseView> {
    void attachView(T view);

    void detachView();

    void subscribe(Disposable subscription);

    void unSubscribe();
}
