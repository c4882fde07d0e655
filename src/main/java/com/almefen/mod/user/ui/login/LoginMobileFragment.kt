/*
 * Runs the phone-number step of login. Typing enables the get-code button, a click checks the
 * number and the agreement checkbox, and then the shared LoginViewModel asks for a code. On
 * success the code-entry page opens with the phone number passed along. Each change of the
 * checkbox is posted to LiveDataBus under "login_agreement_checked" so other observers can follow
 * it.
 */
package com.almefen.mod.user.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.activityViewModels
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.style.URLSpanNoUnderline
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.FragmentLoginMobileBinding
import java.util.regex.Pattern

@MRoute(path = "/user/login_mobile")
class LoginMobileFragment : BaseFragment<FragmentLoginMobileBinding>() {

    /**
     * activityViewModels scopes this ViewModel to the host activity, so sibling fragments of the
     * same activity get the same instance.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()

    /**
     * Builds the consent sentence with two clickable no-underline link spans, one over each padded
     * title; both spans are drawn in white.
     */
    private fun buildSpanString(): SpannableString {
        val strService = " 《用户协议》 "
        val strPrivacy = " 《隐私政策》 "
        val strLogin = "同意掌上天津$strService、$strPrivacy"
        val spanString = SpannableString(strLogin)

        // user agreement
        if (strService.isNotEmpty()) {
            // The prefix before the first title is 6 characters and each padded title is 8, so
            // this span covers 6..14, the separator sits at 14 and the second title covers 15..23.
            val startService = strLogin.indexOf(strService)
            spanString.setSpan(
                URLSpanNoUnderline(
                    "hyhy://www.portal.example/forward?type=8" +
                            "&channelName=用户协议" +
                            "&url=http%3A%2F%2Fhtml.portal.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement",
                    strService, "", activity?.getColor(R.color.white), "", false
                ), startService, startService + strService.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // privacy policy
        if (strPrivacy.isNotEmpty()) {
            // lastIndexOf gives the same result as indexOf here because the two titles differ; it
            // would only pick the later copy if the same text appeared twice.
            val startPrivacy = strLogin.lastIndexOf(strPrivacy)
            spanString.setSpan(
                URLSpanNoUnderline(
                    "hyhy://www.portal.example/forward?type=8" +
                            "&channelName=隐私政策" +
                            "&url=http%3A%2F%2Fhtml.portal.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy",
                    strPrivacy, "", activity?.getColor(R.color.white), "", false
                ), startPrivacy, startPrivacy + strPrivacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spanString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, no listener, click handler or consent text is set up.
        mBinding?.apply {
            // user agreement notify livedata
            loginRuleCb.setOnCheckedChangeListener { _, isChecked ->
                LiveDataBus.with("login_agreement_checked")?.postValue(isChecked)
            }

            // login edit text
            loginPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The button is enabled only at exactly 11 characters. For example, 10 or 12
                    // typed characters disable it and 11 enables it; format is checked only on
                    // click.
                    if (s?.length != 11) {
                        loginGetCode.isEnabled = false
                    } else {
                        loginGetCode.isEnabled = !s.isNullOrEmpty() && loginPhone.text?.isNotEmpty() == true
                    }
                }
            })

            // get identifying code click event
            loginGetCode.click(500, {
                // The checks run in order: empty, then format, then agreement. The first one that
                // fails shows its toast and stops the click, so a request is sent only when all
                // three pass.
                if (loginPhone.text.isNullOrEmpty()) {
                    showToast("请输入手机号")
                    return@click
                }

                if (!isMobile(loginPhone.text.toString())) {
                    showToast("请输入正确手机号")
                    return@click
                }

                if (!loginRuleCb.isChecked) {
                    showToast("请阅读并勾选《用户协议》和《隐私政策》")
                    return@click
                }
                getLoginCode()
            })

            // user agreement text view
            loginRule.text = buildSpanString()
            loginRule.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun getLoginCode() {
        // Reads the phone text again when the request is sent, so the number used is whatever the
        // field holds now.
        loginViewModel.getLoginCode(mBinding?.loginPhone?.text.toString()) {
            onStart {
                // Shows the loading dialog here; it is dismissed in onComplete below.
                ZDialogHelper.showLoading()
            }
            onSuccess {
                if (it.success()) {
                    showToast("验证码已发送")
                    // Moves to the "/user/identiying_code" route and passes the number under the
                    // "phone" key.
                    onChangePageListener?.onForward(
                        this@LoginMobileFragment,
                        MNavigatorHelper.loadFragment("/user/identiying_code", mutableMapOf<String, Any?>(
                            "phone" to mBinding?.loginPhone?.text.toString()
                        )) as BaseFragment<*>
                    )
                } else {
                    // Falls back to the user_login_get_code_error string when the server message
                    // is null or empty.
                    showToast(
                        if (it.codemsg.isNullOrEmpty()) getString(R.string.user_login_get_code_error) else it.codemsg!!
                    )
                }
            }
            onError {
                // Errors are only logged and the user sees no toast; an absent message is logged
                // as a fixed text.
                ZLog.e(it?.message ?: "未知错误")
            }
            onComplete {
                ZDialogHelper.dismissLoading()
            }
        }
    }

    fun isMobile(mobile: String?): Boolean {
        // Matches exactly 11 digits starting with 1. For example, "13800000000" passes, while
        // "23800000000" and any 12-digit number fail.
        return !mobile.isNullOrEmpty() && Pattern.matches("^1[0-9]\\d{9}$", mobile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Gives BaseFragment the layout that holds the phone field, the get-code button, the checkbox
     * and the consent text.
     */
    override fun getLayoutResId() = R.layout.fragment_login_mobile
}
