package com.almefen.view.base;

import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.RxPresenter;

/**
 * Base of the screens of the middle generation and of the old screens moved onto it: everything
 * (title bar, DBService, UserManager, ChannelForward, progress dialog, login helpers) comes from
 * HMBaseActivity.
 */
public class NightModeActivity<T extends RxPresenter> extends HMBaseActivity<T> {
}
