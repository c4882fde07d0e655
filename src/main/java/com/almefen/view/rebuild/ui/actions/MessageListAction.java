/*
 * Title-bar handlers for the message list container: the left button closes the activity, the
 * title does nothing, and the right button forwards to the fragment's clearMessage.
 */
package com.almefen.view.rebuild.ui.actions;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.almefen.view.rebuild.ui.aty.ContainerActivity;
import com.almefen.view.rebuild.ui.fragments.MessageListFragment;

public class MessageListAction extends ContainerActions {

    @Override
    public void titleAction(ContainerActivity activity, Fragment fragment, View v) {

    }

    @Override
    public void leftBtnAction(ContainerActivity activity, Fragment fragment, View v) {
        activity.finish();
    }

    @Override
    public void rightBtnAction(final ContainerActivity activity, Fragment fragment, View v) {
        // Any fragment other than a MessageListFragment, including null, makes the right button do
        // nothing.
        if (fragment instanceof MessageListFragment) {
            ((MessageListFragment) fragment).clearMessage();
        }
    }
}
