/*
 * Binds ResetPasswordFragment's three views into its fields and routes confirm-button clicks to
 * onViewClicked. unbind clears those fields and the click listener, and it may be called only
 * once.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder
{
    private ResetPasswordFragment target;

    /**
     * Keeps the confirm button so unbind can remove its listener.
     */
    private View view2131297816;

    @UiThread
    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or has the wrong type, so a layout
        // mismatch fails here at bind time.
        target.mPwdEt1 = Utils.findRequiredViewAsType(source, R.id.reset_password_1, "field 'mPwdEt1'", EditText.class);
        target.mPwdEt2 = Utils.findRequiredViewAsType(source, R.id.reset_password_2, "field 'mPwdEt2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.reset_confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
        target.mConfirmBtn = Utils.castView(view, R.id.reset_confirm_btn, "field 'mConfirmBtn'", Button.class);
        view2131297816 = view;
        // DebouncingOnClickListener drops clicks that arrive before its reset is posted, so fast
        // double taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ResetPasswordFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPwdEt1 = null;
        target.mPwdEt2 = null;
        target.mConfirmBtn = null;

        // The listener holds the target, so it is removed to drop that reference.
        view2131297816.setOnClickListener(null);
        view2131297816 = null;
    }
}
