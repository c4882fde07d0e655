/*
 * Lets the user pick a profile picture from local storage, preview it and submit it as their
 * avatar. Tapping the picture area first asks for storage permission and then opens a single-image
 * picker, whose result is stored as a file path and loaded into the same view. The confirm button
 * sends that file, along with the profile fields held in the shared login data, to the user info
 * update call. On success it refreshes user info, shows a success dialog and then reports the
 * fragment finished; on failure or error it shows a failure dialog.
 */
package com.almefen.mod.user.ui.login

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.utils.storagePermission
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.FragmentUploadIconBinding
import com.dalmevik.fast.imageloader.ZImageLoader
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZImagePicker
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import java.io.File

/**
 * 用户完善头像
 */
@MRoute(path = "/user/upload_icon")
class UploadIconFragment : BaseFragment<FragmentUploadIconBinding>() {

    // Shared with the hosting activity
    private val loginModel: LoginViewModel by lazy {
        // Scoped to the activity, so login data set by earlier steps in that activity is visible
        // here.
        requireActivity().viewModels<LoginViewModel>().value
    }
    /**
     * Local path of the picked image: null until a pick, and empty when the picker returns no
     * result.
     */
    private var realavatar: String? = null

    override fun getLayoutResId() = R.layout.fragment_upload_icon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding?.run {

            uploadIconBtn.click {
                // When permission is not granted nothing happens.
                storagePermission(it.context) { permission, isAlwaysDenial ->
                    if (permission) {
                        toPickPicture()
                    }
                }
            }

            uploadIconConfirm.click {

                // A single check covers both the not-yet-picked and the empty-path cases.
                if (realavatar.isNullOrEmpty()) {
                    showToast("请设置头像")
                } else {
                    submit(realavatar!!)
                }

            }
        }
    }

    private fun submit(url: String) {
        // The loading dialog cannot be cancelled, so the user cannot dismiss it while the request
        // runs.
        ZDialogHelper.showLoading(activity, isCancelable = false)
        mBinding?.run {
            // The uid becomes an empty string when login data is missing, and the other profile
            // fields are resent exactly as held in the login data.
            mUserModel.modifyUserInfo(
                uid = (loginModel.loginData.value?.data?.uid?.toString() ?: ""),
                realAvatar = File(url),
                sign = loginModel.loginData.value?.data?.info,
                gender = loginModel.loginData.value?.data?.gender,
                resideDist = loginModel.loginData.value?.data?.residedist,
                mobile = loginModel.loginData.value?.data?.mobile,
                salf = loginModel.loginData.value?.data?.salf
            ) {
                onSuccess {
                    if (it.success()) {
                        mUserModel?.refreshUserInfo(loginModel.loginData.value?.data)
                        ZDialogHelper.showSuccess(
                            message = getString(R.string.user_login_success)
                        ) {
                            // The fragment is only reported finished from the success dialog's
                            // callback.
                            onChangePageListener?.onFragmentFinish()
                        }

                    } else {
                        ZDialogHelper.showFailure(
                            message = "操作失败，请稍后重试"
                        )
                    }

                }

                onError {
                    it?.printStackTrace()
                    ZDialogHelper.showFailure(
                        message = "操作失败，请稍后重试"
                    )
                }
            }
        }

    }

    internal fun toPickPicture() {
        ZImagePicker.pickImage(
            activity,
            1,
            null,
            object : OnResultBackListener<ZLocalMedia> {
                override fun onCancel() {}

                override fun onResult(result: MutableList<ZLocalMedia>?) {
                    // Only the first picked item is used, since the picker was asked for one
                    // image.
                    realavatar = result?.get(0)?.availablePath ?: ""

                    mBinding?.apply {

                        // If loading the preview throws, the exception is swallowed and the
                        // confirm button stays in its previous state.
                        runCatching {
                            ZImageLoader.with(context)
                                .load(realavatar)
                                .into(uploadIconBtn)
                            uploadIconConfirm.isEnabled = true
                        }


                    }
                }
            })
    }
}
