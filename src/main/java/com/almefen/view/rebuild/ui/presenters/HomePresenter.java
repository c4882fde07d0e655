/*
 * Presenter for the home screen that only hands its view to RxPresenter; its deprecated
 * getWeatherInfo is empty.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.view.rebuild.base.RxPresenter;

public class HomePresenter extends RxPresenter<HomeContract.IView> implements HomeContract.IPresenter {

	public  HomePresenter(HomeContract.IView view){
		super(view);
	}
	
	@Deprecated
	@Override
	public void getWeatherInfo() {

	}

}
