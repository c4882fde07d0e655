// Stand-in for SecVerify's LoginAdapter: the base a custom one-key login page extends. It hands the
// subclass the page's parts (activity, body, container, title, login button, masked number, agreement
// box, operator name) and forwards the page's lifecycle. No page of this stand-in hosts an adapter
// (SecVerify here answers without one), so the parts are made on demand on the activity it holds.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginAdapter {
    private Activity activity;
    private LinearLayout containerView;
    private LinearLayout bodyView;
    private RelativeLayout titleLayout;
    private Button loginBtn;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;

    /**
     * The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none. This host has no
     * SIM: the value is read from the system property "secverify.operatorType" (default 0).
     */
    public static class OperatorUtils {
        public static int getCellularOperatorType() {
            try {
                return Integer.parseInt(System.getProperty("secverify.operatorType", "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    public View getContainerView() {
        if (containerView == null && activity != null) {
            containerView = new LinearLayout(activity);
            containerView.setOrientation(LinearLayout.VERTICAL);
            containerView.addView(getTitlelayout());
            containerView.addView(getBodyView());
        }
        return containerView;
    }

    public ViewGroup getBodyView() {
        if (bodyView == null && activity != null) {
            bodyView = new LinearLayout(activity);
            bodyView.setOrientation(LinearLayout.VERTICAL);
            bodyView.addView(getSecurityPhoneText());
            bodyView.addView(getLoginBtn());
            bodyView.addView(getAgreementCheckbox());
        }
        return bodyView;
    }

    public RelativeLayout getTitlelayout() {
        if (titleLayout == null && activity != null) {
            titleLayout = new RelativeLayout(activity);
        }
        return titleLayout;
    }

    public Button getLoginBtn() {
        if (loginBtn == null && activity != null) {
            loginBtn = new Button(activity);
        }
        return loginBtn;
    }

    public TextView getSecurityPhoneText() {
        if (securityPhoneText == null && activity != null) {
            securityPhoneText = new TextView(activity);
        }
        return securityPhoneText;
    }

    public CheckBox getAgreementCheckbox() {
        if (agreementCheckbox == null && activity != null) {
            agreementCheckbox = new CheckBox(activity);
        }
        return agreementCheckbox;
    }

    public String getOperatorName() {
        switch (OperatorUtils.getCellularOperatorType()) {
            case 1:
                return "CMCC";
            case 2:
                return "CUCC";
            case 3:
                return "CTCC";
            default:
                return "";
        }
    }
}
