/*
 * Shows a list of posts loaded from a URL that arrives as a route argument, with an optional
 * "daily" header above it and a location permission prompt. onViewCreated inflates the header and
 * calls getListData, which asks BBSViewModel for the list and, on a refresh, for the daily data.
 * The LiveData observers set up in onCreate then fill the adapter and add or remove the header.
 * The adapter starts from the view model's cached first page, and each refreshed page is saved
 * back to that cache. The daily picture can be loaded with Glide and then saved to storage or
 * shared to WeChat.
 */
package com.almefen.mod.bbs.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.MobShareBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.ResultBack
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.permissionsRequest
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.third.mob.MobHelper
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.jax.base.ui.BottomBean
import com.almefen.jax.base.ui.ZjFriend
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.utils.MFileUtil
import com.almefen.jax.base.utils.PermissionsHelper
import com.almefen.jax.base.utils.dialog.MyTextInfo
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.jax.base.utils.storagePermission
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.CityAdapter
import com.almefen.mod.bbs.adapter.CityHeaderAdapter
import com.almefen.mod.bbs.databinding.ItemHeaderMorningBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.kongzue.dialogx.util.TextInfo
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

@MRoute(path = "/bbs/cityList")
class CityListFragment: BasicListFragment<PostBean, CityAdapter>() {

    /**
     * Filled by MAutoGet under the key "url" and passed unchanged, possibly null, to
     * requestCityList.
     */
    @MAutoGet(name = "url")
    private var requestUrl: String? = null
    /**
     * Stays null until onViewCreated, so every header use goes through safe calls and is skipped
     * before then.
     */
    private var headerView: ItemHeaderMorningBinding? = null
    /**
     * Created in onCreate, shown when the Glide load starts, dismissed when it finishes or fails,
     * and set to null in onDestroy.
     */
    private var tipDialog:QMUITipDialog? = null
    private val bbsViewModel by viewModels<BBSViewModel>()

    /**
     * The granted branch writes no timestamp, so onFirstVisible can reach this check again on a
     * later launch. Both dialog buttons record the time, which arms the throttle in
     * onFirstVisible.
     */
    private fun checkPermissions() {
        activity?.let { activity ->
            if(PermissionsHelper.isGranted(activity, PermissionsHelper.location)) {
                sharedPreferences.edit { putBoolean("request_location_state", true) }
            } else {
                ZDialogHelper.showMessageDialog(
                    MyTextInfo(getString(R.string.zj_need_location_title))
                        .apply {
                            fontSize = 18
                            fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
                            isBold = true
                            fontColor = activity.getColor(R.color.titleColor)
                            gravity = Gravity.CENTER_HORIZONTAL
                        },
                    MyTextInfo(getString(R.string.zj_need_location_tip))
                        .apply {
                            fontColor = activity.getColor(R.color.gray1)
                        },
                    MyTextInfo(getString(R.string.zj_dialog_on))
                        .apply {
                            fontColor = Color.parseColor("#ff2d8fff")
                        },
                    MyTextInfo(getString(R.string.zj_dialog_thanks))
                        .apply {
                            fontColor = Color.parseColor("#999999")
                        },
                    okAction = {
                        sharedPreferences.edit {
                            putBoolean("request_location_state", true)
                            putLong("last_request_permission_time", System.currentTimeMillis())
                        }
                        requestLocation()
                        false
                    },
                    cancelAction =  {
                        sharedPreferences.edit {
                            putBoolean("request_location_state", true)
                            putLong("last_request_permission_time", System.currentTimeMillis())
                        }
                        false
                    }
                )
            }
        }
    }

    /**
     * Once the permission is granted, the list refreshes after 500 ms so it can use the location.
     * If the request is refused, a notification offers a shortcut to the app's settings page.
     */
    private fun requestLocation(){
        activity?.let { act->
            act.permissionsRequest(
                permissions = PermissionsHelper.location,
                title = "定位权限使用说明",
                description = "用于向你推荐附近你可能感兴趣的相关信息，包括但不限于内容、服务或用户等，以提升浏览体验，或帮助你在发布信息、互动或地图中展示位置",
                onResult = { granted: Boolean, _, _ ->
                  if (granted) {
                      mRefreshLayout?.autoRefresh(500)
                  }
                },
                shouldShowTip = {
                      ZDialogHelper.showNotification("定位权限被拒绝", "开启定位将会获得更精准的信息推荐", "去开启",
                          OnDialogButtonClickListener<PopNotification> { _, view ->
                              PermissionsHelper.startAppSettings(view.context, PermissionsHelper.location)
                              false
                          })
                      false
                  }
            )
        }
    }

    /**
     * Seeding the adapter with homeCityFirstCache shows the last saved first page before the
     * network answers. Returns null when the fragment is not attached to an activity.
     */
    override fun initAdapter(): CityAdapter? = activity?.run {
        CityAdapter(this, items = bbsViewModel.homeCityFirstCache).apply {
            removable = false
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = context?.run {
        LinearSpaceItemDecoration(this)
    }

    // The request carries no page or cursor, so its one page is the whole list.
    override fun isLoadEnable(): Boolean = false

    /**
     * The list result goes straight to onCompletion. The daily header is fetched only on a
     * refresh, so any later load keeps the current header.
     */
    override fun getListData() {
        super.getListData()
        bbsViewModel.requestCityList(requestUrl) {
            onCompletion(it)
        }
        if(isRefresh) {
            bbsViewModel.getCityDailyData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()
        // A null response is ignored and a failed one is only logged. On a refresh the list is
        // replaced and also cached, which is what initAdapter reads the next time the fragment is
        // created.
        bbsViewModel.cityListInfo.observe(this) { response ->
            response ?: return@observe
            if (response.success()) {
                response.data?.tlist?.let {
                    if (isRefresh) {
                        mAdapter?.replaceAll(it)
                        bbsViewModel.saveHomeCityFirstCache(it)
                    } else {
                        mAdapter?.addData(it)
                    }
                }
            } else {
                ZLog.e(response.codemsg)
            }
        }
        // A null or empty daily list removes the header, so an empty section is never shown.
        bbsViewModel.cityDailyList.observe(this) { dataBean->
            if (dataBean == null) {
                headerView?.root?.let {
                    mAdapter?.removeHeaderView(it)
                }
                return@observe
            }
            if(dataBean.list.isNullOrEmpty()){
                headerView?.root?.let {
                    mAdapter?.removeHeaderView(it)
                }
            }else{
                headerView?.let {
                    // Any exception from filling the header is swallowed, so the header-attach
                    // step below still runs.
                    runCatching {
                        (it.morningItemList.adapter as? CityHeaderAdapter
                            ?: CityHeaderAdapter(it.root.context).apply {
                                onAttachedToRecyclerView(it.morningItemList)
                                it.morningItemList.adapter = this
                            }
                            ).replaceAll(dataBean.list)
                        // The click listener is set again on each emission, so sharing always uses
                        // the latest pictureUrl.
                        it.morningDailyShare.click {
                            ZDialogHelper.showDailyShareDialog(dataBean.pictureUrl, onItemClickDelegate = { itemBean, _ ->
                                downloadForBitmap(dataBean.pictureUrl, itemBean)
                            })
                        }
                    }
                }
                // This check stops the same header view from being added twice when daily data
                // arrives more than once.
                if(mAdapter?.hasHeaderLayout() == false){
                    headerView?.root?.let {
                        mAdapter?.addHeaderView(it)
                    }
                }
                // Scrolls back to the top so the newly attached header is visible.
                mRecyclerView?.scrollToPosition(0)
            }
        }
    }

    /**
     * The loading dialog covers the whole download. On success it branches on platformName:
     * DOWNLOAD saves the bitmap once storage permission is granted, Wechat.NAME or
     * WechatMoments.NAME shares the bitmap through MobHelper, and any other value does nothing.
     */
    fun downloadForBitmap(pictureUrl: String, itemBean: BottomBean){
        Glide.with(this)
            .asBitmap()
            .load(pictureUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    tipDialog?.dismiss()
                    HyThreadUtil.runOnMainThread {
                        when (itemBean.platformName) {
                            ZjFriend.DOWNLOAD -> context?.run {
                                this.storagePermission { granted, _ ->
                                    if (granted) {
                                        MFileUtil.saveBitmap(this, resource)
                                    }
                                }
                            }
                            WechatMoments.NAME, Wechat.NAME -> {
                                MobHelper.shareImage(itemBean.platformName, MobShareBean().apply { bitmap = resource }, object : ResultBack<BaseResponse<String>>() {
                                    override fun onSuccess(response: BaseResponse<String>?) {
                                        // Shows the server's codemsg when it is non-empty,
                                        // otherwise a default success message.
                                        showToast(response?.codemsg?.takeIf { it.isNotEmpty() } ?: "分享成功", false)
                                    }

                                    override fun onFailure(code: Int, errorMsg: String?) {
                                        ZLog.e("Error::code=" + code + ", error=" + errorMsg)
                                        showToast(errorMsg ?: "暂时无法分享，请稍后重试", false)
                                    }
                                })
                            }
                            else -> {

                            }
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    tipDialog?.show()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    showToast("获取图片时出错，请稍后重试", false)
                    tipDialog?.dismiss()
                }
            })
    }

    /**
     * Setting tipDialog to null here means a Glide callback that arrives after destruction only
     * hits safe calls.
     */
    override fun onDestroy() {
        bbsViewModel.cityDailyList.removeObservers(this)
        bbsViewModel.cityListInfo.removeObservers(this)
        tipDialog?.dismiss()
        tipDialog = null
        super.onDestroy()
    }

    /**
     * The stored timestamp defaults to 0, so the prompt is allowed on a first install. Worked
     * example: in a release build the window is 24*60*60*1000 = 86,400,000 ms, so a timestamp
     * 90,000 ms old returns early. A debug build uses a 120,000 ms window instead, so it prompts
     * again after two minutes.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        val time = sharedPreferences.getLong("last_request_permission_time", 0)
        if (if (Global.debuggable) System.currentTimeMillis() - time < 2*60*1000  else System.currentTimeMillis() - time < 24*60*60*1000) { // 两分钟 || 一天弹出一次
            return
        }
        // The one-second delay runs in the fragment's lifecycleScope, so it is cancelled if the
        // fragment is destroyed before the dialog appears.
        lifecycleScope.launch {
            delay(1000)
            checkPermissions()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header must be inflated before the daily data arrives, otherwise the observer's safe
        // calls skip it and no header is shown.
        headerView = this.inflateBinding(R.layout.item_header_morning)
        getListData()
    }
}
