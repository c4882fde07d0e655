/*
 * Handles the history container's title-bar buttons: the title does nothing, the left button
 * finishes the activity, and the right button opens a confirmation dialog whose OK path wipes the
 * history table and asks the fragment to reload.
 */
package com.almefen.view.rebuild.ui.actions;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.almefen.view.rebuild.database.HMDbHelper;
import com.almefen.view.rebuild.ui.aty.ContainerActivity;
import com.almefen.view.rebuild.ui.fragments.HistoryFragment;
import com.almefen.widget.CustomDialog;

public class HistoryActions extends ContainerActions {
    @Override
    public void titleAction(ContainerActivity activity, final Fragment fragment, final View v) {

    }

    @Override
    public void leftBtnAction(final ContainerActivity activity, final Fragment fragment, final View v) {
        activity.finish();
    }

    @Override
    public void rightBtnAction(final ContainerActivity activity, final Fragment fragment, final View v) {
        // Every dialog callback dismisses the dialog first; only clickOk goes on to delete, so
        // cancelling or dismissing leaves the stored rows untouched.
        CustomDialog.DialogListener listener = new CustomDialog.DialogListener() {
            @Override
            public void clickOk(CustomDialog dailog) {
                dailog.dismiss();
                // The table is emptied before the reload below, so the fragment re-queries an
                // already empty table; the reload runs only when the hosted fragment is a
                // HistoryFragment, and getData is called with 0.
                HMDbHelper.getInstance(activity).deleteData("tb_history");

                if (fragment instanceof HistoryFragment) {
                    ((HistoryFragment) fragment).getData(0);
                }
            }

            @Override
            public void clickCancel(CustomDialog dailog) {
                dailog.dismiss();
            }

            @Override
            public void cancel(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void dismiss(CustomDialog dialog) {
                dialog.dismiss();
            }
        };
        String text = "\u662f\u5426\u6e05\u9664\u5168\u90e8\u6d4f\u89c8\u8bb0\u5f55\uff1f";
        String title = "\u6e29\u99a8\u63d0\u793a";
        String ok = "\u786e\u5b9a";
        String cancel = "\u53d6\u6d88";

        CustomDialog net = CustomDialog.createText(activity, title, text, ok, cancel, listener) ;
        net.show();
    }
}
