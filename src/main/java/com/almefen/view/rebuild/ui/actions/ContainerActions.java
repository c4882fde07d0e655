package com.almefen.view.rebuild.ui.actions;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.almefen.view.rebuild.ui.aty.ContainerActivity;

/**
 * 通用容器标题按钮点击事件处理.
 */
public abstract class ContainerActions {

    /**
     * 标题
     *
     * @param activity
     * @param fragment
     * @param v
     */
    public abstract void titleAction(ContainerActivity activity, Fragment fragment, final View v);

    /**
     * 左按钮
     *
     * @param activity
     * @param fragment
     * @param v
     */
    public abstract void leftBtnAction(ContainerActivity activity, Fragment fragment, final View v);

    /**
     * 右按钮
     *
     * @param activity
     * @param fragment
     * @param v
     */
    public abstract void rightBtnAction(ContainerActivity activity, Fragment fragment, final View v);

}
