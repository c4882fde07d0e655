/*
 * Binds a phone number to the current user in two steps: request an SMS code, then submit that
 * code. onCreate inflates the binding, sets the tip text from the current user's mobile, and wires
 * two buttons. Each button validates the input before calling getBindMobileCode or ycode. Both
 * calls show a blocking loading dialog and dismiss it in each success and error callback. A
 * successful verification writes the number into the user, passes it to refreshUserInfo and closes
 * the screen.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.os.CountDownTimer
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toNotNull
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityBindMobilePhoneBinding
import java.util.regex.Pattern

@MRoute(path = "/user/bind_mobile_phone")
class BindMobilePhoneActivity : BaseActivity<ActivityBindMobilePhoneBinding>() {


    /**
     * Counts down 60 seconds in 1-second ticks. onTick disables the get-code button and shows the
     * whole seconds left, so 59400 ms shows 59. onFinish enables the button again. Both go through
     * mBinding with safe calls, so a null binding is simply skipped.
     */
    var countDownTimer: CountDownTimer? = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        override fun onFinish() {
            mBinding?.bmpGetCode?.run {
                isEnabled = true
                text = this@BindMobilePhoneActivity.getString(R.string.user_login_get_code)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            mBinding?.bmpGetCode?.run {
                isEnabled = false
                text = String.format(this@BindMobilePhoneActivity.getString(R.string.user_login_code_retry), millisUntilFinished / 1000)
            }
        }
    }

    fun getBindMobileCode() {

        // The loading dialog is not cancelable (false), so only the dismissLoading calls in the
        // callbacks remove it.
        ZDialogHelper.showLoading(this, null, false)

        mBinding?.run {
            mUserModel.getBindMobileCode(bmpPhone.text.toString()) {
                onSuccess {
                    if (it.success()) {
                        showToast(it.codemsg.toNotNull("验证码发送成功"))
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button free for an immediate retry.
                        countDownTimer?.start()
                    } else {
                        showToast(it.codemsg.toNotNull("操作失败，请稍后重试"))

                    }
                    ZDialogHelper.dismissLoading(this@BindMobilePhoneActivity)
                }
                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(this@BindMobilePhoneActivity)
                }
            }
        }
    }

    /**
     * Sends the typed code and phone number for verification. The phone field is read again on
     * success, so the stored number is whatever the field holds at that moment.
     */
    fun ycode() {

        ZDialogHelper.showLoading(this, null, false)
        mBinding?.run {
            mUserModel.queryCode(bmpCode.text.toString(), bmpPhone.text.toString()) {
                onSuccess {
                    if (it.success()) {
                        var user: UserInfoBean? = currentUser.value
                        // Without a current user, a new empty UserInfoBean is created so the
                        // verified number can still be stored and refreshed.
                        if (user.isNull()) {
                            user = UserInfoBean()
                        }
                        user?.mobile = bmpPhone.text.toString()
                        mUserModel.refreshUserInfo(user)
                        finish()
                    } else {
                        showToast(it.codemsg ?: "操作失败，请稍后重试")
                    }
                    ZDialogHelper.dismissLoading(this@BindMobilePhoneActivity)

                }
                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(this@BindMobilePhoneActivity)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.mBinding = binding(R.layout.activity_bind_mobile_phone)

        mBinding?.run {
            bindMobilePhoneToolbar.setNavigationOnClickListener {
                finish()
            }
            val user = currentUser.value

            // An empty or missing mobile gets the prompt to bind one. Otherwise the bound number
            // is shown with a hint that binding again replaces it.
            if (user?.mobile.isNullOrEmpty()) {
                bmpTip1.text = "绑定账号后，账号更安全"
            } else {
                bmpTip1.text = "您已绑定手机号${user?.mobile}"
                bmpTip2.text = "更换手机请重新绑定"
            }

            bmpGetCode.click {
                when {
                    bmpPhone.text.isNullOrEmpty() -> {
                        showToast("请输入手机号")
                    }
                    !isMobile(bmpPhone.text.toString()) -> {
                        showToast("请输入正确手机号")
                    }
                    else -> {
                        getBindMobileCode()
                    }
                }
            }

            bmpSubmitButton.click {
                // Checks run in order (phone present, phone format, code present), so only the
                // first problem found is shown in a toast.
                when {
                    bmpPhone.text.isNullOrEmpty() -> {
                        showToast("请输入手机号")
                    }
                    !isMobile(bmpPhone.text.toString()) -> {
                        showToast("请输入正确手机号")
                    }
                    bmpCode.text.isNullOrEmpty() -> {
                        showToast("请输入验证码")
                    }
                    else -> {
                        ycode()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from touching the views of a destroyed screen. Setting the field
        // to null makes any later start call do nothing.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun isMobile(mobile: String?): Boolean {
        return if (mobile.isNullOrEmpty())
            false
        else {
            // Requires exactly 11 digits starting with 1: "13812345678" matches, but the 10-digit
            // "1381234567" and "23812345678" do not.
            val beginCheck = "^1[0-9]\\d{9}$"
            Pattern.matches(beginCheck, mobile)
        }
    }

}
