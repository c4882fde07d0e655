/*
 * Pairs a view that receives a WeatherBean with a presenter whose only method, getWeatherInfo, is
 * marked deprecated.
 */
package com.almefen.view.rebuild.ui.presenters;

import com.almefen.view.rebuild.base.BasePresenter;
import com.almefen.view.rebuild.base.BaseView;
import com.almefen.view.rebuild.model.WeatherBean;

public interface HomeContract {
    interface IView extends BaseView {
        void setWeatherInfo(WeatherBean weatherBean);
    }

    interface IPresenter extends BasePresenter<IView> {
        @Deprecated
        void getWeatherInfo();
    }
}
