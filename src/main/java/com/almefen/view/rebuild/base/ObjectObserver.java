/*
 * Observer base that hands each item to next, turns any exception thrown by next into onError, and
 * registers its Disposable with the presenter passed to its constructor.
 */
package com.almefen.view.rebuild.base;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 对象订阅者
 * 自动绑定presenter,便于解绑
 */
public abstract class ObjectObserver<T> implements Observer<T> {

    private BasePresenter mPresenter;//管理订阅关系

    public ObjectObserver() {

    }

    public ObjectObserver(BasePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mPresenter != null) {
            mPresenter.subscribe(d);
        }
    }

    @Override
    public void onNext(T t) {
        try {
            next(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    protected abstract void next(T t);

    /**
     * Logs non-empty messages and then calls onComplete, so a subclass's onComplete also runs
     * after errors.
     */
    @Override
    public void onError(Throwable e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage()))
            Logger.d("~~~~~onError~~~~~error:" + e.getMessage());
        onComplete();
    }

    @Override
    public void onComplete() {

    }
}
