/*
 * Takes a new password twice and enables confirm only when both entries, with spaces removed, are
 * non-empty and equal. The check runs after every edit to either field. Confirm only asks
 * onChangePageListener to go back; nothing here sends the password anywhere.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;

public class ResetPasswordFragment extends HMBaseFragment
{

    /**
     * Filled by the view binding class when the view is bound.
     */
    @BindView(R.id.reset_password_1)
    EditText mPwdEt1;
    @BindView(R.id.reset_password_2)
    EditText mPwdEt2;
    @BindView(R.id.reset_confirm_btn)
    Button mConfirmBtn;

    @Override
    protected void getCustomArguments()
    {

    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_reset_password,container,false);
    }

    @Override
    protected void init()
    {
        // Only afterTextChanged does work; the other two callbacks are empty.
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                setButtonEnable();
            }
        };
        // Edits to either field trigger the check.
        mPwdEt1.addTextChangedListener(textWatcher);
        mPwdEt2.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.reset_confirm_btn)
    public void onViewClicked()
    {
        // With no page listener set, confirm does nothing.
        if (onChangePageListener != null)
        {
            onChangePageListener.onBack();
        }
    }

    private void setButtonEnable()
    {
        // Spaces are removed anywhere in the text, so "ab c" and "abc" count as equal and "   "
        // counts as empty.
        String pwd1 = mPwdEt1.getText().toString().replace(" ","");
        String pwd2 = mPwdEt2.getText().toString().replace(" ","");
        // An empty field or a mismatch disables confirm. The "entries differ" toast shows on every
        // edit once the second field holds text, so typing the first field alone shows none.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) || !pwd1.equals(pwd2))
        {
            if (!TextUtils.isEmpty(pwd2))
                showToast("两次输入不一致");
            mConfirmBtn.setEnabled(false);
        }else
        {
            // Until the first edit, the button keeps whatever enabled state the layout gives it.
            mConfirmBtn.setEnabled(true);
        }
    }
}
