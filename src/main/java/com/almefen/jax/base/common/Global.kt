package com.almefen.jax.base.common

import androidx.core.content.edit
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.utils.isNotificationEnabled

object Global {

    val debuggable: Boolean
        get() = BaseApp.instance.debuggable

    val appPackage: String
        get() = BaseApp.instance.packageName

    /**
     * Defaults to enabled when never stored.
     */
    fun personalRecommend() = sharedPreferences.getBoolean("personal_recommend", true)

    fun setPersonalRecommend(recommend: Boolean) {
        sharedPreferences.edit {
            putBoolean("personal_recommend", recommend)
        }
    }

    val historyRedDot: Boolean
        get() = sharedPreferences.getBoolean("post_history", true)

    val isNotifyEnable: Boolean
        get() = isNotificationEnabled(BaseApp.instance)

    /**
     * With no current user the key becomes "only_friends_msg_null", so every logged-out session
     * shares one setting.
     */
    fun onlyFriendsMsg() = sharedPreferences.getBoolean("only_friends_msg_${currentUser.value?.uid}", false)

    fun setOnlyFriendsMsg(isOnly: Boolean) {
        sharedPreferences.edit {
            putBoolean("only_friends_msg_${currentUser.value?.uid}", isOnly)
        }
    }
}
