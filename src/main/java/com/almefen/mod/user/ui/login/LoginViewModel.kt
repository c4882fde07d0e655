/*
 * Turns each supported kind of credential into a parameter map and sends it through one shared
 * login request. Each loginWith method chooses its own keys and method string, then calls login.
 * login runs the repository call in viewModelScope and shows loading or failure dialogs. A
 * successful response is posted to loginData, and when it carries user data that data also goes to
 * the "loginResult" bus and to UMHelper. deleteLoginData resets loginData to null.
 */
package com.almefen.mod.user.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.third.UMHelper
import com.almefen.jax.base.third.mob.VerifyBean
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.dalmevik.fast.net.ktx.ZRequest
import com.almefen.view.rebuild.utils.ZDigestUtil
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    /**
     * Only ever receives responses whose success() is true, or null from deleteLoginData.
     */
    private val _loginData = MutableLiveData<BaseResponse<UserInfoBean>?>()
    val loginData: LiveData<BaseResponse<UserInfoBean>?> = _loginData

    /**
     * 手机号和验证码先经过编码，任一编码失败或为空时不发起登录
     */
    @JvmOverloads
    fun loginWithCode(
        phone: String,
        code: String,
        completion: ((Boolean) -> Unit)? = null
    ) {
        // Both start as null, so a failed encode leaves null behind for the check below to catch.
        var pEncode: CharSequence? = null
        var cEncode: CharSequence? = null
        try {
            pEncode = ZDigestUtil.encode(phone)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            cEncode = ZDigestUtil.encode(code)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If either value is null or empty, login is skipped, and completion is never invoked, so
        // callers get no callback at all.
        if (!pEncode.isNullOrEmpty() && !cEncode.isNullOrEmpty()) {
            val params = mutableMapOf<String, String>().apply {
                // toString is needed because encode yields a CharSequence while the map holds
                // Strings.
                this["phone"] = pEncode.toString()
                this["ycodetxt"] = cEncode.toString()
            }
            login("mobile", params, completion)
        }
    }

    @JvmOverloads
    fun loginWithPwd(
        username: String,
        password: String,
        completion: ((Boolean) -> Unit)? = null
    ) {
        // Unlike the code path, username and password are sent unencoded.
        val params = mutableMapOf<String, String>().apply {
            this["username"] = username
            this["password"] = password
        }
        login("normal", params, completion)
    }

    @JvmOverloads
    fun loginWithQQ(qqtoken: String, completion: ((Boolean) -> Unit)? = null) {
        val params = mutableMapOf<String, String>().apply {
            this["qqtoken"] = qqtoken
        }
        login("qq", params, completion)
    }

    @JvmOverloads
    fun loginWithSina(access_token: String, completion: ((Boolean) -> Unit)? = null) {
        val params = mutableMapOf<String, String>().apply {
            this["sinatoken"] = access_token
        }
        login("sinaweibo", params, completion)
    }

    /**
     * 功能描述:号码认证登录
     */
    @JvmOverloads
    fun loginWithVerify(verifyBean: VerifyBean, completion: ((Boolean) -> Unit)? = null) {
        val params = mutableMapOf<String, String>().apply {
            // Null fields become empty strings, so the request is still sent with blank values.
            this["token"] = verifyBean.token ?: ""
            this["opToken"] = verifyBean.opToken ?: ""
            this["operator"] = verifyBean.operator ?: ""
        }
        login("local", params, completion)
    }

    @JvmOverloads
    fun loginWithWX(
        access_token: String,
        openid: String,
        unionid: String,
        completion: ((Boolean) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("access_token", access_token)
            put("openid", openid)
            put("unionid", unionid)
        }
        login("wx", params, completion)
    }

    fun deleteLoginData() {
        // postValue delivers the null asynchronously on the main thread, so observers see it after
        // this call returns.
        _loginData.postValue(null)
    }

    fun getLoginCode(phone: String, request: ZRequest<BaseResponse<String>>.() -> Unit) {
        // The caller's request block sets up the callbacks. This method never reads the response
        // itself.
        viewModelScope.launch {
            ZDataSource.userRepository.getLoginCode(phone, request)
        }
    }

    /**
     * 功能描述:发起登录请求
     * @param method 登录method
     * @param params 传入的登录参数
     * @param completion 登录完成回调
     */
    @JvmOverloads
    fun login(
        method: String,
        params: MutableMap<String, String> = mutableMapOf(),
        completion: ((Boolean) -> Unit)? = null
    ) {
        // Runs in viewModelScope, so a request still in flight is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            ZDataSource.userRepository.loginAction(method, params) {
                onStart {
                    ZDialogHelper.showLoading(message = "正在登录")
                }
                onSuccess {
                    // A delivered response is not enough. The body's own success() decides between
                    // storing it and showing the failure dialog.
                    if (it.success()) {
                        _loginData.postValue(it)
                        // loginData is posted even when data is null, but the bus and analytics
                        // calls need data.
                        if (null != it.data) {
                            LiveDataBus.with("loginResult", UserInfoBean::class.java)?.postValue(it.data)
                            // The sign-in id is uid, username and app version code joined by
                            // hyphens. For example, uid 42, username abc and version 7 give
                            // "42-abc-7".
                            UMHelper.onUserSignIn("${it.data?.uid}-${it.data?.username}-${BaseApp.instance.appVersionCode}")
                        }
                    } else {
                        ZDialogHelper.showFailure(message = it.message ?: "登录失败")
                    }
                }
                onError {
                    ZDialogHelper.showFailure(message = it?.message ?: "登录失败")
                }
                onComplete {
                    // The Boolean from onComplete is passed to the caller unchanged.
                    completion?.invoke(it)
                }
            }
        }
    }
}
