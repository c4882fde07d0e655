/*
 * Screen that asks for a mobile number to bind. The get-code button is enabled only while the
 * input holds 11 characters. A click checks emptiness, the isMobile pattern and the agreement
 * checkbox before getBindMobileCode sends the request. On success it moves forward to the
 * code-entry fragment with the phone number and identifying_type 1. Both callbacks dismiss the
 * loading dialog. buildSpanString turns the two bracketed titles in the agreement sentence into
 * link spans.
 */
package com.almefen.mod.user.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toNotNull
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.style.URLSpanNoUnderline
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.FragmentLoginBindMobileBinding
import java.util.regex.Pattern

@MRoute(path = "/user/login_bind_mobile")
class LoginBindMobileFragment : BaseFragment<FragmentLoginBindMobileBinding>() {
    override fun getLayoutResId(): Int = R.layout.fragment_login_bind_mobile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     *  获取绑定手机号验证码
     */
    private fun getBindMobileCode() {
        // The dialog cannot be cancelled by the user, so every callback branch below must dismiss
        // it or it stays on screen.
        ZDialogHelper.showLoading(activity, isCancelable = false)
        mBinding?.let { binding ->
            mUserModel.getBindMobileCode(binding.bindMobilePhone.text.toString()) {
                onSuccess {
                    // it.success() chooses the branch. The server's codemsg is shown through
                    // toNotNull with a fixed default text in each case.
                    if (it.success()) {
                        showToast(it.codemsg.toNotNull("验证码发送成功"))
                        // Forwards to the /user/identiying_code fragment with the typed phone
                        // number and identifying_type 1. The result is cast to BaseFragment, so
                        // that route must resolve to one.
                        onChangePageListener?.onForward(
                            this@LoginBindMobileFragment,
                            MNavigatorHelper.loadFragment(
                                "/user/identiying_code",
                                mutableMapOf(
                                    "phone" to mBinding?.bindMobilePhone?.text.toString(),
                                    "identifying_type" to 1
                                )
                            ) as BaseFragment<*>
                        )
                    } else {
                        showToast(it.codemsg.toNotNull("操作失败，请稍后重试"))
                    }
                    ZDialogHelper.dismissLoading(activity)
                }
                // Request failures print the stack trace and show a generic retry message.
                onError { e ->
                    e?.printStackTrace()
                    showToast("操作失败，请稍后重试")
                    ZDialogHelper.dismissLoading(activity)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding?.run {
            bindMobilePhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // At exactly 11 characters the text is non-empty, so the button turns on. Any
                    // other length, such as 10 or 12, turns it off.
                    if (s?.length == 11) {
                        bindGetCodeBtn.isEnabled =
                            !(s.isNullOrEmpty() || bindMobilePhone.text.isNullOrEmpty())
                    } else {
                        bindGetCodeBtn.isEnabled = false
                    }
                }

            })


            // The checks run in order and only the first failure shows its toast. For example,
            // 12345 gives the wrong-number message. A valid number with the box unchecked gives
            // the agreement message.
            bindGetCodeBtn.click(500, {
                when {
                    bindMobilePhone.text.isNullOrEmpty() -> showToast("请输入手机号")
                    !isMobile(bindMobilePhone.text.toString()) -> showToast("请输入正确手机号")
                    !userAgreementCheckBtn.isChecked -> showToast("请阅读并勾选《用户协议》和《隐私政策》")
                    else -> {
                        getBindMobileCode()
                    }
                }
            })
        }
        mBinding?.userAgreementTv?.run {
            text = buildSpanString()
            // LinkMovementMethod makes the URL spans clickable.
            movementMethod = LinkMovementMethod.getInstance()

        }
    }

    /**
     * 生成 SpannableString
     */
    private fun buildSpanString(): SpannableString {
        val agreementContentText = "同意示例应用 《用户协议》 、 《隐私政策》 "
        val agreementSpannableString = SpannableString(agreementContentText)
        val userText = " 《用户协议》 "
        if (userText.isNotEmpty()) {
            // The spaced titles must appear in agreementContentText exactly as written, or indexOf
            // returns -1.
            val start = agreementContentText.indexOf(userText)
            val length = userText.length
            agreementSpannableString.setSpan(
                URLSpanNoUnderline(
                    "hyhy://www.portal.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.portal.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement",
                    userText, "", activity?.getColor(R.color.white), "", false
                ), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val privacyText = " 《隐私政策》 "
        if (privacyText.isNotEmpty()) {
            // lastIndexOf picks the privacy title near the end of the sentence.
            val start = agreementContentText.lastIndexOf(privacyText)
            val length = privacyText.length
            agreementSpannableString.setSpan(
                URLSpanNoUnderline(
                    "hyhy://www.portal.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.portal.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy",
                    privacyText, "", activity?.getColor(R.color.white), "", false
                ), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return agreementSpannableString
    }

    /**
     *  验证手机号是否合法
     */
    fun isMobile(mobile: String?): Boolean {
        var rep = false
        mobile?.takeIf { it.isNotEmpty() }?.let {
            // Matches exactly 11 digits starting with 1. For example, 13812345678 is true, while
            // 23812345678 or a 10-digit number is false. Null or empty input returns false without
            // running the regex.
            val regex = "^1[0-9]\\d{9}$"
            rep = Pattern.matches(regex, mobile)
        }
        return rep
    }
}
