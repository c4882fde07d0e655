/*
 * Receives the image picker's result and uploads the first picked file as the user's new avatar
 * through the fragment's user model. A successful response shows a toast and refreshes the stored
 * user info with the returned data; any other response shows a failure toast. Cancelling does
 * nothing.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.common.extension.showToast
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import java.io.File

class AvatarPickCallback(
    private val fragment: PersonFragment
) : OnResultBackListener<ZLocalMedia> {
    override fun onResult(result: MutableList<ZLocalMedia>?) {
        // Only the first item is used; a null or empty list sends no request.
        result?.firstOrNull()?.let { media ->
            runCatching {
                fragment.mUserModel.modifyUserInfo(
                    fragment.mUid.toString(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    File(media.availablePath),
                    null
                ) {
                    onSuccess {
                        if (it.success()) {
                            showToast("修改成功")
                            it.data?.let { data -> fragment.mUserModel.refreshUserInfo(data) }
                        } else {
                            showToast("操作失败，请稍后重试")
                        }
                    }
                }
            }
        }
    }

    override fun onCancel() {

    }
}
