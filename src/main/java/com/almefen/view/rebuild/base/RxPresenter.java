/*
 * Base presenter that holds its view, collects subscriptions in a CompositeDisposable, and
 * supplies lifecycle binding and Retrofit services. The constructor registers the presenter with
 * its view; detachView drops the view and disposes every collected subscription. bindToLifecycle
 * prefers an injected LifecycleProvider and otherwise binds to the view's context, which must then
 * be an RxAppCompatActivity.
 */
package com.almefen.view.rebuild.base;

import com.almefen.util.HttpQuery;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.google.common.base.Preconditions;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;

    /**
     * Held weakly so the presenter does not keep the provider alive.
     */
    private WeakReference<LifecycleProvider> lifecycle;
    protected CompositeDisposable compositeDisposable;

    public RxPresenter(T baseView) {
        Preconditions.checkNotNull(baseView);
        mView = baseView;
        mView.initPresenter(this);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        unSubscribe();
    }

    @Override
    public void subscribe(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // delete removes the disposable without disposing it, so re-adding it leaves it held only
        // once.
        compositeDisposable.delete(disposable);
        compositeDisposable.add(disposable);
    }

    @Override
    public void unSubscribe() {
        if (compositeDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, so subscribe
            // still works after detachView.
            compositeDisposable.clear();
        }
    }

    public void injectLifecycleProvider(LifecycleProvider provider) {
        lifecycle = new WeakReference<>(provider);
    }

    public <E> LifecycleProvider<E> getLifecycleProvider() {
        if (lifecycle != null && lifecycle.get() != null) {
            return lifecycle.get();
        }
        return null;
    }

    public <E> LifecycleTransformer<E> bindToLifecycle() {
        LifecycleProvider<E> lifecycleProvider = getLifecycleProvider();
        if (lifecycleProvider != null) {
            return lifecycleProvider.bindToLifecycle();
        } else {
            // With no live provider, the view's context is cast directly, which throws
            // ClassCastException if it is not an RxAppCompatActivity.
            return ((RxAppCompatActivity) mView.mContext()).bindToLifecycle();
        }
    }

    /**
     * Unlike bindToLifecycle, this logs and returns null instead of casting a context that is not
     * an RxAppCompatActivity.
     */
    protected RxAppCompatActivity getRxAppCompatActivity() {
        if (mView.mContext() instanceof RxAppCompatActivity) {
            return (RxAppCompatActivity) mView.mContext();
        } else {
            Logger.e("error: mView.mContext() cannot cast RxAppCompatActivity.");
            return null;
        }
    }

    protected <R> R getService(String hpUrl, Class<R> serviceClass) {
        // HttpQuery.getScanUrls runs before each service is created for hpUrl from the shared
        // HMRetrofitTool.
        HttpQuery.getScanUrls();
        HMRetrofitTool retrofitTool = HMRetrofitTool.getInstance();
        R service = retrofitTool.create(serviceClass, hpUrl);
        return service;
    }

}
