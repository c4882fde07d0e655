/*
 * Shows a privacy settings list of four rows that dataList builds once and MenuAdapter renders:
 * the first row clears caches and the other three switch stored preferences. A plain click on the
 * cache row opens a confirmation dialog whose OK action runs deleteCache. Switch changes go
 * through onCheckedChangeListener, which writes the new value to Global or AutoPlayUtils and shows
 * a toast. beforeCreate measures the cache size on the IO dispatcher and appends it to the cache
 * row's title, and deleteCache later resets that title. Both reach the cache row by index 0, so it
 * must stay first in dataList.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.transferFalse
import com.almefen.jax.base.common.extension.transferTrue
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.utils.AutoPlayUtils
import com.almefen.view.rebuild.utils.DataCleanUtils
import com.almefen.jax.base.utils.SCREEN_WIDTH
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.mod.user.R
import com.almefen.mod.user.bean.MyListMenuBean
import com.almefen.mod.user.databinding.ActivitySettingPrivacyBinding
import com.almefen.mod.user.ui.person.adapter.MenuAdapter
import com.dalmevik.fast.imageloader.ZImageLoader
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.io.File
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@MRoute(path = "/user/setting_privacy")
class SettingPrivacyActivity : BaseActivity<ActivitySettingPrivacyBinding>() {

	/**
	 * Type codes stored in each MyListMenuBean; the click and switch handlers branch on these
	 * values.
	 */
	@Retention(AnnotationRetention.SOURCE)
	@Target(
		AnnotationTarget.FIELD,
		AnnotationTarget.VALUE_PARAMETER,
		AnnotationTarget.FUNCTION,
		AnnotationTarget.CLASS,
		AnnotationTarget.TYPE
	)
	@Keep
	annotation class MenuType {
		companion object {
			const val CACHE = 1
			const val RECOMMENDS = 2
			const val MESSAGE = 3
			const val VIDEO_AUTO_PLAY = 4
		}
	}

	/**
	 * Rows are added in the fixed order CACHE, RECOMMENDS, MESSAGE, VIDEO_AUTO_PLAY, and each
	 * switch row takes its initial state from the stored setting when the list is first read.
	 */
	private val dataList: ArrayList<MyListMenuBean> by lazy {
		val result = ArrayList<MyListMenuBean>()
		MyListMenuBean().apply {
			setTitle(getTitleFromType(MenuType.CACHE))
			setType(MenuType.CACHE)
			result.add(this)
		}
		MyListMenuBean().apply {
			setTitle(getTitleFromType(MenuType.RECOMMENDS))
			setType(MenuType.RECOMMENDS)
			setShowMore(false)
			setShowSwitch(true)
			setSwitchOpen(Global.personalRecommend())
			result.add(this)
		}
		MyListMenuBean().apply {
			setTitle(getTitleFromType(MenuType.MESSAGE))
			setType(MenuType.MESSAGE)
			setShowMore(false)
			setShowSwitch(true)
			setSwitchOpen(Global.onlyFriendsMsg())
			result.add(this)
		}
		MyListMenuBean().apply {
			setTitle(getTitleFromType(MenuType.VIDEO_AUTO_PLAY))
			setType(MenuType.VIDEO_AUTO_PLAY)
			setShowMore(false)
			setShowSwitch(true)
			setSwitchOpen(AutoPlayUtils.isAutoPlay())
			result.add(this)
		}
		result
	}

	private val mAdapter by lazy {
		MenuAdapter(
			this,
			items = dataList
		).apply {
			setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
				override fun onItemClick(itemView: View, viewType: Int, position: Int) {
					// Only the cache row reacts to plain clicks; the switch rows are handled by
					// the checked-change delegate below.
					if (getItem(position).type==MenuType.CACHE) {
						ZDialogHelper.showScrollableDialog(
							this@SettingPrivacyActivity,
							"是否清除缓存?",
							title = "温馨提示",
							okAction = {
								deleteCache()
								true
							},
							cancelAction = {
								true
							})
					}

				}
			})

			onCheckedChangeListener = object : MenuAdapter.OnItemCheckedChangeDelegate {
				override fun onItemCheckedChange(
					itemView: View,
					item: MyListMenuBean,
					position: Int,
					button: CompoundButton,
					isCheck: Boolean
				) {
					when (item.type) {
						MenuType.RECOMMENDS -> {
							// Turning recommendations on is stored at once, but turning them off
							// first shows a warning dialog and is stored only if the user
							// confirms.
							if (isCheck) {
								showToast(isCheck.transferTrue { "开启个性化推荐" }
									.transferFalse { "关闭个性化推荐" })
								Global.setPersonalRecommend(isCheck)
							} else {
								ZDialogHelper.showCustom(
									object : OnBindView<CustomDialog>(R.layout.dialog_recommends_warning) {
										override fun onBind(dialog: CustomDialog?, v: View?) {
											// The dialog is 70% of the screen width, so a 1080 px
											// wide screen gives 756 px.
											v?.layoutParams?.width = (SCREEN_WIDTH * 0.7).toInt()
											v?.findViewById<View>(R.id.btn_ok)?.let {
												it.click {
													dialog?.dismiss()
													showToast("关闭个性化推荐")
													Global.setPersonalRecommend(false)
												}
											}
											v?.findViewById<View>(R.id.btn_cancel)?.let {
												it.click {
													dialog?.dismiss()
													// Cancelling sets the switch back to on, because the
													// stored setting was never changed to off.
													button.isChecked = true
												}
											}
										}
									})
							}
						}
						MenuType.MESSAGE -> {
							showToast(isCheck.transferTrue { "只接受好友私信" }
								.transferFalse { "接受所有人私信" })
							Global.setOnlyFriendsMsg(isCheck)
						}
						MenuType.VIDEO_AUTO_PLAY -> {
							showToast(isCheck.transferTrue { "已开启视频自动播放" }
								.transferFalse { "已关闭视频自动播放" })
							AutoPlayUtils.setAutoPlay(isCheck)
						}
					}
				}

			}
		}
	}

	/**
	 * Clears the internal cache, the WebView databases and the app_webview directory tree, then
	 * the image loader cache. If cleanInternalCache throws, the error is printed and the remaining
	 * steps still run.
	 */
	private fun deleteCache() {
		try {
			DataCleanUtils.cleanInternalCache(this@SettingPrivacyActivity)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		deleteDatabase("webview.db")
		deleteDatabase("webviewCookiesChromium.db")
		deleteDatabase("webviewCache.db")
		delete_cache(File("/data/data/com.almefen.view/app_webview/"))

		ZImageLoader.clearCache(this, true, true)
		// Resetting the title to its base text drops the size suffix that beforeCreate appended.
		mAdapter.data[0].also {
			it.title = "清理缓存"
			mAdapter.data[0] = it
		}
		mAdapter.notifyDataSetChanged()
	}

	/**
	 * Returns the size wrapped in parentheses. If measuring throws, it returns an empty string, so
	 * the appended title stays unchanged.
	 */
	private fun getCacheSize(): String {
		var cacheSize = ""
		try {
			cacheSize = "(" + DataCleanUtils.getCacheSize(cacheDir) + ")"
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return cacheSize
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mBinding = binding(R.layout.activity_setting_privacy)
	}

	override fun beforeCreate() {
		super.beforeCreate()
		// launchWhenResumed holds the block until the activity is resumed. The flow emits a single
		// value, so the size is appended once for each call of beforeCreate.
		lifecycleScope.launchWhenResumed {
			flow {
				emit(getCacheSize())
			}.flowOn(Dispatchers.IO).collect { cacheSize ->
				runOnUiThread {
					// append the computed cache size to the cache menu title
					mAdapter.data[0].also {
						// The new title is the current title followed by the parenthesised size,
						// or by nothing if measuring failed.
						it.title = "${it.title}${cacheSize}"
						try {
							mAdapter.setData(0, it)
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
				}
			}
		}
	}

	override fun afterCreate() {
		super.afterCreate()
		mBinding?.run {
			// runCatching swallows any exception during setup, so a failure leaves the list unset
			// instead of crashing.
			runCatching {
				settingPrivacyToolbar.setNavigationOnClickListener {
					finish()
				}
				mAdapter.onAttachedToRecyclerView(settingPrivacyList)
				settingPrivacyList.adapter = mAdapter
				settingPrivacyList.addItemDecoration(LinearSpaceItemDecoration(this@SettingPrivacyActivity).apply {
					setParam(R.color.transparent, dp2px(1))
				})
			}
		}

	}


	/**
	 * Deletes depth-first: a file is removed directly, and a directory is removed after all of its
	 * children. A null argument, or a path that is neither a file nor a directory, does nothing.
	 */
	fun delete_cache(file: File?) {
		if (file == null) {
			return
		}
		if (file.isFile) {
			file.delete()
			return
		}
		if (file.isDirectory) {
			val list = file.listFiles()
			if (list == null || list.size == 0) {
				file.delete()
				return
			}
			for (f in list) {
				delete_cache(f)
			}
			file.delete()
		}
	}

	/**
	 * Maps a type code to its row title; any unknown code gives an empty title.
	 */
	private fun getTitleFromType(type: Int): String = when (type) {
		MenuType.CACHE -> "清理缓存"
		MenuType.RECOMMENDS -> "接受个性化推荐"
		MenuType.MESSAGE -> "只接受好友私信"
		MenuType.VIDEO_AUTO_PLAY -> "列表视频自动播放"
		else -> ""
	}


}
