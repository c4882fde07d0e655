/*
 * Provides app-wide user state and the shared-preference lookups built on the current user's id.
 * currentUser is the hub: the like, collect, follow and per-user message keys all embed its uid,
 * so the same call gives different answers after a login change. Flags are stored as booleans in
 * one preferences file, while the follow list is kept as a JSON array through the user repository.
 * Navigation helpers forward to the router, and logout runs its steps as dialogs, ending in
 * navigation.
 */
package com.almefen.jax.base.common

import androidx.core.content.edit
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.utils.isNotificationEnabled
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.MutableLiveData
import com.baidu.location.BDLocation
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.isNotNull
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.third.UMHelper
import com.almefen.view.third.pgy.PgyUpgradeBean
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl

/**
 * Each getter reads BaseApp.instance again on every access, so it reflects the live application
 * rather than a cached copy.
 */
object Global {

    val debuggable: Boolean
        get() = BaseApp.instance.debuggable

    val appPackage: String
        get() = BaseApp.instance.packageName

    /**
     * A missing entry counts as enabled, because the default is true.
     */
    fun personalRecommend() = sharedPreferences.getBoolean("personal_recommend", true)

    fun setPersonalRecommend(recommend: Boolean) {
        sharedPreferences.edit {
            putBoolean("personal_recommend", recommend)
        }
    }

    /**
     * The default is true, so the red dot shows until something stores false under "post_history".
     */
    val historyRedDot: Boolean
        get() = sharedPreferences.getBoolean("post_history", true)

    val isNotifyEnable: Boolean
        get() = BaseApp.instance.isNotificationEnabled()

    /**
     * The key embeds the uid. For uid 42 it is "only_friends_msg_42". With no user the uid formats
     * as "null", so the logged-out setting is kept apart from every account.
     */
    fun onlyFriendsMsg() = sharedPreferences.getBoolean("only_friends_msg_${currentUser.value?.uid}", false)

    fun setOnlyFriendsMsg(isOnly: Boolean) {
        sharedPreferences.edit {
            putBoolean("only_friends_msg_${currentUser.value?.uid}", isOnly)
        }
    }
}

/**
 * These top-level vals are evaluated once, on first use. getExternalFilesDir can return null, so
 * only mExternalCacheDir gets a fallback, the internal cache dir.
 */
val mCacheDir = BaseApp.instance.cacheDir

val mFilesDir = BaseApp.instance.filesDir

val mExternalCacheDir = BaseApp.instance.externalCacheDir ?: mCacheDir

val mExternalMusicDir = BaseApp.instance.getExternalFilesDir(Environment.DIRECTORY_MUSIC)

val mExternalMoviesDir = BaseApp.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

val mExternalDCIMDir = BaseApp.instance.getExternalFilesDir(Environment.DIRECTORY_DCIM)

val mExternalDOCDir = BaseApp.instance.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)

/**
 * Seeded from the locally saved user when first touched. Every key below reads its uid from here.
 */
val currentUser = MutableLiveData<UserInfoBean>(ZDataSource.userRepository.getLocalUserInfo())

val mSignState = MutableLiveData<Boolean?>()

var locationInfo: BDLocation? = null

/**
 * Kept private so callers only get it through upgradeInfo.
 */
private val upgradeLive = LiveDataBus.BusMutableLiveData<PgyUpgradeBean>()

/**
 * Returns a mutable HashSet so setFollowCache can add or remove an id and save it back. It reads
 * from the repository's preference source rather than from sharedPreferences.
 */
fun getFollowCacheList() = JSONHelper.parseArray(
	ZDataSource.userRepository
		.mPreferencesDataSource.getString(String.format("follow_%1s_", currentUser.value?.uid)),
	Int::class.javaObjectType
).toHashSet()

/**
 * For uid 42 and tid 7 the key is "collection_42_7". A null tid returns false without touching
 * storage.
 */
fun isCollected(tid: Int?): Boolean {
	return if (tid != null)
		sharedPreferences.getBoolean("collection_${String.format("%1s_", currentUser.value?.uid)}$tid", false)
	else false
}

/**
 * Parses the whole stored JSON array on every call, so the cost grows with the number of follows.
 */
fun isFollowed(uid: Int?): Boolean {
	return if (uid != null)
		JSONHelper.parseArray(
			ZDataSource.userRepository
				.mPreferencesDataSource.getString(String.format("follow_%1s_", currentUser.value?.uid)),
			Int::class.javaObjectType
		)
			.toSet()
			.contains(uid)
	else false
}

/**
 * The uid falls back to 0, so likes made while logged out live under "like_0_…". For uid 5, tid
 * "12" and pid "3", the key is "like_5_12_3".
 */
fun isLiked(tid: String?, pid: String?): Boolean {
	return if (!tid.isNullOrEmpty() && !pid.isNullOrEmpty())
		sharedPreferences.getBoolean("like_${String.format("%1s_%2s_%3s", currentUser.value?.uid ?: 0, tid, pid)}", false)
	else false
}

/**
 * A user object alone is not enough to count as logged in; the username must also be non-empty.
 */
fun isLogin(): Boolean = currentUser.value.isNotNull() && !currentUser.value?.username.isNullOrEmpty()

/**
 * Requires all of these: a user, normaluser equal to "2", and a mobile number.
 */
fun isVerifyPhone(): Boolean = currentUser.value.isNotNull()
			&& currentUser.value?.normaluser == "2"
			&& !currentUser.value?.mobile.isNullOrEmpty()

/**
 * The receiver is unused, so this can be called from any object. Sign-off is reported before the
 * success dialog appears. Only when that dialog is dismissed is the sign state posted as false and
 * the app sent to the main page on "/bbs/home". completion runs from the navigation callback.
 */
fun Any?.logout(context: Context, completion: (() -> Unit)? = null) {
	ZDialogHelper.showLoading(message = "正在退出")
	UMHelper.onUserSignOff()
	ZDialogHelper.showSuccess(dismissAction = {
		mSignState.postValue(false)
		MNavigatorHelper.navigate(context, "/app/main", mutableMapOf("selection" to "/bbs/home")) {
			completion?.invoke()
		}
	})
}

/**
 * Joins the values with underscores, in the form brand_model_incremental_release.
 */
val deviceInfo: String
	get() = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.INCREMENTAL + "_" + Build.VERSION.RELEASE

/**
 * Uses "<package>_preferences", the same file name as Android's default shared preferences. It is
 * looked up again on each access.
 */
val sharedPreferences: SharedPreferences
	get() = BaseApp.instance.getSharedPreferences("${Global.appPackage}_preferences", Context.MODE_PRIVATE)

val upgradeInfo: LiveDataBus.BusMutableLiveData<PgyUpgradeBean>
	get() = upgradeLive

/**
 * A null key is ignored. apply writes in the background.
 */
fun SharedPreferences.remove(key: String?) {
	if (key == null)
		return
	edit().remove(key).apply()
}

/**
 * A null or empty list deletes the cache entry instead of storing an empty array.
 */
fun saveFollowCacheList(list: List<Int>?) {
	val data = String.format("follow_%1s_", currentUser.value?.uid)
	if (list.isNullOrEmpty()) {
		ZDataSource.userRepository.deleteCache(data)
	} else {
		ZDataSource.userRepository.saveCache(data, list)
	}
}

/**
 * False removes the key rather than storing false. isTagCollected's default of false then reads
 * the same either way.
 */
fun saveTag(tagId: String?, value: Boolean) {
	val editor = sharedPreferences.edit()
	if (value) {
		editor.putBoolean("collection_tag_${String.format("%1s_", currentUser.value?.uid)}$tagId", true)
	} else {
		editor.remove("collection_tag_${String.format("%1s_", currentUser.value?.uid)}$tagId")
	}
	editor.apply()
}

fun setFavorite(tid: Int, value: Boolean) {
	val editor = sharedPreferences.edit()
	if (value) {
		editor.putBoolean("collection_${String.format("%1s_", currentUser.value?.uid)}$tid", true)
	} else {
		editor.remove("collection_${String.format("%1s_", currentUser.value?.uid)}$tid")
	}
	editor.apply()
}

/**
 * This is a read-modify-write of the whole set. Adding an id already present changes nothing,
 * because it is a HashSet.
 */
fun setFollowCache(uid: Int, value: Boolean) {
	val list = getFollowCacheList()
	if (value) list.add(uid) else list.remove(uid)
	ZDataSource.userRepository.saveCache(String.format("follow_%1s_", currentUser.value?.uid), list)
}

fun setLiked(tid: String?, pid: String?, value: Boolean) {
	val editor = sharedPreferences.edit()
	if (value) {
		editor.putBoolean("like_${String.format("%1s_%2s_%3s", currentUser.value?.uid ?: 0, tid, pid)}", value)
	} else {
		editor.remove("like_${String.format("%1s_%2s_%3s", currentUser.value?.uid ?: 0, tid, pid)}")
	}
	editor.apply()
}

/**
 * With no current user and a null uid, this returns true, because null equals null.
 */
fun isSelf(uid: Int?): Boolean = currentUser.value?.uid == uid

fun isTagCollected(tagId: String?): Boolean {
	if (tagId == null)
		return false
	return sharedPreferences.getBoolean("collection_tag_${String.format("%1s_", currentUser.value?.uid)}$tagId", false)
}

fun Any.toBindMobile(context: Context, params: Map<String, Any?>? = null, activityOptions: Bundle? = null, callback: (() -> Unit)? = null) {
	MNavigatorHelper.navigate(context, "/user/bind_mobile_phone", params?.toMutableMap() ?: mutableMapOf(), activityOptions, callback)
}

/**
 * When no options are given and the context is an Activity, a scene-transition bundle is made so
 * the login page opens with that animation.
 */
fun Any.toLoginPage(context: Context, params: Map<String, Any?>? = null, activityOptions: Bundle? = null, callback: (() -> Unit)? = null) {
	val options =
		if (activityOptions == null && context is Activity) ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle()
		else activityOptions
	MNavigatorHelper.navigate(context, "/user/login", params?.toMutableMap() ?: mutableMapOf(), options, callback)
}

val isAgreePrivacy: Boolean
	get() = sharedPreferences.getBoolean("key_agreement", false)

/**
 * With no file name, this uses the data source's default store.
 */
fun Context.cacheRepository(fileName: String? = null) = if (fileName == null) IPreferencesDataSourceImpl.get(this) else IPreferencesDataSourceImpl.get(this, fileName)

/**
 * Only the confirm button has an action. It opens the bind page with the same arguments and
 * returns true to the dialog helper. Cancel passes null.
 */
fun Any.showBindMobileDialog(context: Context, params: Map<String, Any?>? = null, activityOptions: Bundle? = null, callback: (() -> Unit)? = null) {
	ZDialogHelper.showDialog(
		"为了您的账号安全性、享受更多权益，请先绑定手机号",
		"温馨提示",
		"立即绑定",
		"取消",
		{ toBindMobile(context, params, activityOptions, callback); true },
		null,
	)
}
