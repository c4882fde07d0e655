/*
 * Title-bar handlers in which only the left button acts, finishing the container activity; title
 * and right-button taps are ignored.
 */
package com.almefen.view.rebuild.ui.actions;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.almefen.view.rebuild.ui.aty.ContainerActivity;

public class PlateActions extends ContainerActions {
    @Override
    public void titleAction(ContainerActivity activity, Fragment fragment, View v) {

    }

    @Override
    public void leftBtnAction(ContainerActivity activity, Fragment fragment, View v) {
        activity.finish();
    }

    @Override
    public void rightBtnAction(ContainerActivity activity, Fragment fragment, View v) {

    }
}
