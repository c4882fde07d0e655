/*
 * Shows the submission page, with a rules row that opens a rules page in NewBrowserViewActivity
 * and a submit button that checks the user first. Pressing submit sends a user with no user name
 * to login. A user whose phone is not verified is asked to bind one, and anyone else goes to
 * InfoMainActivityAlmeRexSendPost. Both user checks go through UserManager at tap time, so each
 * tap reflects the current login state.
 */
package com.almerex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.almerex.util.CoreLoader;
import com.almefen.service.UserManager;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.R;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.widget.CustomDialog;

public class InfoMainFragmentWoPai extends BaseFragment {

    private Activity Activity;
    private LinearLayout rulesLayout;
    private Button submitButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is InfoMainActivityAlmeRex.
        Activity = (InfoMainActivityAlmeRex) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoreLoader.loadNativeLibrary();
        View view = inflater.inflate(R.layout.infomain_almerex_wopai, null);
        submitButton = (Button) view.findViewById(R.id.btn_almerex_wopai);
        rulesLayout = (LinearLayout) view.findViewById(R.id.almerex_xuzhi);
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page in the in-app browser, passing "1" for ishiddenbottom and a
                // title as publicName.
                Intent intent = new Intent(getActivity(), NewBrowserViewActivity.class);
                intent.putExtra("URL", "https://html-expand.example/almerex/go.php?g=api&m=Submit&a=index");
                intent.putExtra("ishiddenbottom", "1");
                intent.putExtra("publicName", "举报须知");

                startActivity(intent);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: an empty user name means not logged in. Only a
                // logged-in user is checked for a verified phone.
                if (TextUtils.isEmpty(UserManager.sharedUserManager(getActivity()).getUserName())) {
                    userLogin();
                } else {
                    if (!UserManager.sharedUserManager(getActivity()).isVerifyPhone()) {
                        // The dialog's OK dismisses it and opens BindMoBilePhoneActivity. Its
                        // cancel button only dismisses, and the cancel and dismiss callbacks do
                        // nothing.
                        CustomDialog.createTextWithUrl(getActivity(), new CustomDialog.DialogListener() {
                            @Override
                            public void clickCancel(CustomDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickOk(CustomDialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), BindMoBilePhoneActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel(CustomDialog dialog) {

                            }

                            @Override
                            public void dismiss(CustomDialog dialog) {

                            }
                        })
                                .show();
                    } else {
                        // Reached only by a logged-in user whose phone is verified.
                        Intent intent = new Intent(getActivity(), InfoMainActivityAlmeRexSendPost.class);
                        startActivity(intent);
                    }

                }

            }

        });

        return view;
    }


    /**
     * Starts BasicLoginActivity with 0 as its second argument and slides it in from the bottom.
     * overridePendingTransition must follow the start call directly so that it applies to that
     * transition.
     */
    public void userLogin() {
        BasicLoginActivity.start(getActivity(), 0);
        getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
    }
}
