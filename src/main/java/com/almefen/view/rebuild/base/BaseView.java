/*
 * Contract a presenter uses to reach its view: hand over the presenter, show a toast, and get a
 * Context and UserManager.
 */
package com.almefen.view.rebuild.base;

import android.content.Context;

import com.almefen.service.UserManager;

/**
 * Des:presenter-->view
 */
public interface BaseView <T extends RxPresenter> {

    void initPresenter(T presenter);

    void showToast(String message);

    Context mContext();

    UserManager getUserManager();

}
