/*
 * Shows the verification-code step for one phone number in one of two modes chosen by
 * identifyingType: 0 logs the user in, any other value confirms a phone-number change. Finishing
 * the code input either calls LoginViewModel, whose result comes back through the loginData
 * observer set up in onCreate and handled by onLoginResponse, or calls mUserModel and updates the
 * current user's mobile directly. A shared 60-second CountDownTimer keeps the resend button
 * disabled; it starts when the view is created, restarts after each successful resend and is
 * cancelled when the view is destroyed.
 */
package com.almefen.mod.user.ui.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.viewModels
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toNotNull
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.FragmentIdentifyingCodeBinding
import com.jyn.vcview.VerificationCodeView

@MRoute(path = "/user/identiying_code")
class IdentifyingCodeFragment : BaseFragment<FragmentIdentifyingCodeBinding>() {

    /**
     * Sent in every request and appended to the tip text; null becomes an empty string in each
     * request except verifyCode, which asserts it is non-null.
     */
    @MAutoGet(name = "phone")
    var mPhone: String? = null

    @MAutoGet(name = "identifying_type")
    private var identifyingType = 0 // 验证类型 登录为0  修改手机号为 1

    /**
     * Ticks every 1000 ms for 60000 ms, and the label shows whole seconds by integer division, so
     * 42,300 ms left shows 42; onFinish re-enables the button.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            // The null checks skip label updates whenever no binding exists.
            mBinding?.identifyingCodeResend?.also {
                it.isEnabled = true
                it.text = getString(R.string.user_login_get_code)
            }

        }

        override fun onTick(millisUntilFinished: Long) {
            mBinding?.identifyingCodeResend?.also {
                it.isEnabled = false
                it.text = String.format(getString(R.string.user_login_code_retry), millisUntilFinished / 1000)
            }
        }
    }

    /**
     * Resolved lazily because requireActivity throws before the fragment is attached; the instance
     * is scoped to the activity, so other screens in the same activity share it.
     */
    private val loginViewModel: LoginViewModel by lazy {
        requireActivity().viewModels<LoginViewModel>().value
    }



    override fun getLayoutResId(): Int = R.layout.fragment_identifying_code

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding?.run {
            // Kotlin string concatenation appends the text "null" when mPhone is null.
            identifyingCodeTip.text = getString(R.string.user_login_identifying_code_tip) + mPhone
            // Started here so the resend button stays disabled for the first minute the view is
            // shown.
            countDownTimer?.start()
            // 验证码输入完成后的回调
            identifyingCodeEt.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
                override fun onTextChange(view: View?, content: String?) {}

                // Only type 0 takes the login path; every other value is treated as a phone-number
                // change.
                override fun onComplete(view: View?, content: String?) {
                    if (identifyingType == 0) {
                        // 登录验证码验证
                        verifyCode(content)
                    } else {
                        // 修改手机号验证码验证
                        ycode(content ?: "")
                    }
                }
            })

            // The resend request follows the same type split as code completion.
            identifyingCodeResend.click {
                if (identifyingType == 0) {
                    getLoginCode()
                } else {
                    getBindMobileCode()
                }
            }
        }
    }


    /**
     * 验证码登录 - 重发验证码
     */
    private fun getLoginCode() {
        // onStart and onComplete wrap the request, so the loading dialog is dismissed whatever the
        // outcome; onError only logs and shows no toast.
        loginViewModel.getLoginCode(mPhone ?: "") {
            onStart {
                ZDialogHelper.showLoading()
            }

            // A returned response can still be a failure; for example code 913 shows its fixed
            // message, and an unknown code falls back to a non-empty codemsg, then to the string
            // resource.
            onSuccess { result ->
                val message = if (result.success()) {
                    countDownTimer?.start()
                    "验证码已发送"
                } else {
                    when (result.code) {
                        901 -> "缺少必要参数"
                        913 -> "手机号已存在"
                        else -> result.codemsg?.takeIf { it.isNotEmpty() } ?: getString(R.string.user_login_get_code_error)
                    }
                }
                showToast(message)
            }

            onError {
                ZLog.e(it?.message ?: "未知错误")
            }

            onComplete {
                ZDialogHelper.dismissLoading()
            }
        }
    }

    /**
     * 验证码登录 - 校验输入的验证码
     * @param code 验证码
     */
    private fun verifyCode(code: String?) {
        // An empty or null code sends nothing.
        if (code.isNullOrEmpty()) {
            return
        }
        // The result is not handled here; it reaches onLoginResponse through the loginData
        // observer registered in onCreate.
        loginViewModel.loginWithCode(mPhone!!, code) {
            ZLog.d("登录成功：$it")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment itself is the lifecycle owner, so the observer lives as long as the
        // fragment rather than its view.
        loginViewModel.loginData.observe(this) {
            onLoginResponse(this@IdentifyingCodeFragment,it)
        }
    }

    private fun onLoginResponse(fragment: IdentifyingCodeFragment,it: BaseResponse<*>?) {
        // the bind-phone code page (type 1) opens after a login and is not one itself
        if (it == null || identifyingType != 0) return
        when {
            it.success() -> {
                // A null userInfo does not match avatarstatus 0, so it goes to the else branch and
                // is passed to refreshUserInfo as null.
                val userInfo = it.data as UserInfoBean?
                if (userInfo?.avatarstatus == 0) {
                    // 需要上传头像
                    val fragmentPage = MNavigatorHelper.loadFragment("/user/upload_icon") as UploadIconFragment
                    // Forwards to the avatar upload page instead of finishing.
                    fragment.onChangePageListener?.onForward(fragment,fragmentPage)
                    ZDialogHelper.showSuccess(message = "请上传头像")
                }else {
                    // 登录成功，关闭当前页面
                    fragment.mUserModel?.refreshUserInfo(it.data as UserInfoBean?)
                    ZDialogHelper.showSuccess(message = fragment.getString(R.string.user_login_success)) { fragment.onChangePageListener?.onFragmentFinish() }
                }
            }
            else -> {
                // Codes 916, 915 and 109 get fixed messages; any other code uses codemsg, or the
                // failure string when it is null.
                val errorMsg = when(it.code) {
                    916 -> "验证码错误"
                    915 -> "验证码已过期"
                    109 -> "密码能含有特殊字符"
                    else -> it.codemsg ?: fragment.getString(R.string.user_login_failure)
                }
                ZDialogHelper.showFailure(message = errorMsg)
            }
        }
    }

    /**
     * 修改手机号 - 校验验证码并更新当前用户的手机号
     * @param code 验证码
     */
    private fun ycode(code : String) {
        // Non-cancelable, so the user cannot dismiss it; both the success and error callbacks
        // dismiss it.
        ZDialogHelper.showLoading(activity, isCancelable = false)
        mBinding?.run {
            mUserModel?.queryCode(code,mPhone?:"") {
                onSuccess { res ->
                    if (res.success()) {
                        // When no current user is held, a fresh UserInfoBean carrying only the new
                        // mobile is passed to refreshUserInfo.
                        var user = currentUser.value
                        if (user.isNull()) {
                            user = UserInfoBean()
                        }
                        user?.mobile = mPhone
                        mUserModel?.refreshUserInfo(user)
                        ZDialogHelper.showSuccess(message = getString(R.string.user_login_success)) {onChangePageListener?.onFragmentFinish() }
                    } else {
                        showToast(res.codemsg ?: "操作失败，请稍后重试")
                    }
                    ZDialogHelper.dismissLoading(activity)
                }
                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(activity)
                }
            }
        }
    }

    /**
     * 修改手机号 - 获取验证码
     */
    private fun getBindMobileCode() {
        ZDialogHelper.showLoading(activity, isCancelable = false)
        mBinding?.run {
            mUserModel?.getBindMobileCode(mPhone?:"") {
                onSuccess { res ->
                    if (res.success()) {
                        countDownTimer?.start()
                        // toNotNull supplies the fallback text when codemsg is null.
                        showToast(res.codemsg.toNotNull("验证码发送成功"))
                    } else {
                        showToast(res.codemsg.toNotNull("操作失败，请稍后重试"))
                    }
                    ZDialogHelper.dismissLoading(activity)
                }
                onError {
                    it?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(activity)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops further ticks once the view is gone; onViewCreated starts it again for
        // a new view.
        countDownTimer?.cancel()
    }
}
