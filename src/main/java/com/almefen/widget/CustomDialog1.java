/*
 * Abstract base for dialogs that use the custom_dialog1 layout and the CustomDialog style,
 * centered and sized to wrap their content. The constructor sets the content view and then calls
 * createDialog, which calls the subclass's initViews. That call happens during superclass
 * construction, before any subclass field initializers have run. When the context is not an
 * Activity, the window type becomes an application overlay on Android O and later, or a system
 * alert before that.
 */
package com.almefen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.almefen.view.R;

public abstract class CustomDialog1 extends Dialog {

    private Context context;


    public abstract void initViews();


    public CustomDialog1(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.custom_dialog1);
        createDialog();
    }

    /**
     * Dismisses and returns this dialog, so the call can be chained.
     */
    public CustomDialog1 closeDialog() {
        this.dismiss();
        return this;
    }

    public void createDialog() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initViews();
        if (!(context instanceof Activity)) {
            // set system alert
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
    }

}
