/*
 * Lets the user pick a place from a list filled by map searches and hands the choice back through
 * LiveDataBus under the key "select_address", then closes. A typed keyword runs a suggestion
 * search, while an empty field runs a nearby search around the last located position. Each search
 * reports to doResult, which fixes the page counter and pushes results through poiLiveData. The
 * observer set up in beforeCreate then replaces or appends list items. Location is only requested
 * once the permission is granted, and its callback starts the first refresh.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.permissionsRequest
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.utils.PermissionsHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivitySelectAddressBinding
import com.almefen.zstj.map.PoiBean
import com.almefen.zstj.map.ZBDMapUtils
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.ui.adapter.ZBaseAdapter

@MRoute(path = "/bbs/selectAddress")
class SelectAddressActivity : BaseActivity<ActivitySelectAddressBinding>() {

    /**
     * Last position from locate(); stays null until the location callback fires and drives the
     * empty-keyword branch of doSearch.
     */
    private var bdLocation: BDLocation? = null

    /**
     * Page being requested: 0 for a fresh search, raised by one per load-more and rolled back by
     * one when that load fails.
     */
    private var currentPage = 0

    /**
     * Handoff from search callbacks to the list; postValue lets the callbacks deliver from any
     * thread.
     */
    private val poiLiveData = MutableLiveData<List<PoiBean>?>()

    private val mAddressAdapter: PoiAddressAdapter by lazy {
        PoiAddressAdapter(this).apply {
            isUseEmpty = false
            loadMoreModule.apply {
                isEnableLoadMore = true
                isAutoLoadMore = false
                preLoadNumber = 3
                // Load-more goes through onLoad, which asks for the next page.
                setOnLoadMoreListener { onLoad() }
                isEnableLoadMore = true
            }
            addHeaderView(R.layout.select_address_header)
            // Tapping the header posts null under the same key as an item pick, then closes.
            headerLayout?.click {
                LiveDataBus.withKey<PoiBean>("select_address")?.postValue(null)
                finish()
            }
            setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate { override fun onItemClick(view: View, viewType: Int, position: Int) {
                // Sends the tapped PoiBean to whoever observes the key and closes the screen.
                LiveDataBus.withKey<PoiBean>("select_address")?.postValue(getItem(position))
                finish()
            } })
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.titleBar?.apply {
            customTitleClose.click { finish() }
            customTitle.text = getString(R.string.bbs_search_address_title)
        }
        mBinding?.addressRefresh?.setOnRefreshListener { onRefresh() }
        mBinding?.addressRecycler?.apply {
            mAddressAdapter.onAttachedToRecyclerView(this)
            addItemDecoration(
                LinearSpaceItemDecoration(this.context).setParam(
                    R.color.line,
                    dp2px(1)
                )
            )
            adapter = mAddressAdapter
        }
        mBinding?.clearEditText?.apply {
            setOnClearListener {
                // Clearing the field or any text change restarts the search from page 0.
                doSearch()
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    doSearch()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        // locate() runs only if every location permission is granted; otherwise bdLocation stays
        // null and empty-keyword searches report failure.
        permissionsRequest(
            PermissionsHelper.location,
            "\u5b9a\u4f4d\u6743\u9650\u4f7f\u7528\u8bf4\u660e",
            "\u7528\u4e8e\u5411\u4f60\u63a8\u8350\u9644\u8fd1\u4f60\u53ef\u80fd\u611f\u5174\u8da3\u7684\u76f8\u5173\u4fe1\u606f\uff0c\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u5185\u5bb9\u3001\u670d\u52a1\u6216\u7528\u6237\u7b49\uff0c\u4ee5\u63d0\u5347\u6d4f\u89c8\u4f53\u9a8c\uff0c\u6216\u5e2e\u52a9\u4f60\u5728\u53d1\u5e03\u4fe1\u606f\u3001\u4e92\u52a8\u6216\u5730\u56fe\u4e2d\u5c55\u793a\u4f4d\u7f6e",
            { isAllGranted: Boolean, _: List<String>?, _: Boolean ->
                if (isAllGranted) {
                    locate()
                }
            }
        )
    }

    private fun onRefresh() {
        doSearch()
    }

    private fun onLoad() {
        doSearch(load = true)
    }

    private fun doSearch(load: Boolean = false) {
        // A refresh resets to 0; a load-more from page 1 asks for page 2.
        currentPage = if (load) currentPage + 1 else 0
        // The page is set on the shared map helper before the search so the search uses it.
        ZBDMapUtils.getInstance().setPageNum(currentPage)
        val key = mBinding?.clearEditText?.text
        // With no keyword and no location yet, nothing is searched and a failed completion is
        // reported to the refresh and load-more.
        if (key.isNullOrEmpty()) {
            // No keyword: search around the last located position
            if (bdLocation == null) doResult(false, null)
            bdLocation?.let { location ->
                ZBDMapUtils.getInstance()
                    .doPoiSearch(LatLng(location.latitude, location.longitude)) { isOk: Boolean, poiResult: List<PoiBean>? ->
                        this.doResult(isOk, poiResult)
                    }
            }
        } else {
            // A non-empty keyword is searched as text, with no need for a location.
            ZBDMapUtils.getInstance()
                .doSuggestionSearch(key.toString()) { isOk: Boolean, poiResult: List<PoiBean>? ->
                    this.doResult(isOk, poiResult)
                }
        }
    }

    private fun doResult(isOk: Boolean, poiResult: List<PoiBean>?) {
        // Undoes the increment from a failed load-more: page 1 → load asks 2 → failure returns to
        // 1. Page 0 is never decremented.
        if (!isOk && currentPage > 0) currentPage--
        if (isOk) {
            ZLog.json(JSONHelper.toJSONString(poiResult))
            poiLiveData.postValue(poiResult)
        }
        // The second argument is true when the result is null or empty.
        mAddressAdapter.loadCompletion(isOk, poiResult?.isEmpty() ?: true)
        mBinding?.addressRefresh?.finishRefresh(isOk)
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // Only successful results reach this observer, since doResult posts nothing on failure.
        poiLiveData.observe(this) { poiResult ->
            lifecycleScope.launchWhenResumed {
                mBinding?.addressLoading?.gone()
                poiResult?.let {
                    if (currentPage > 0) {
                        mAddressAdapter.addAll(it)
                    } else {
                        // A fresh search replaces the list and scrolls back to the top.
                        mAddressAdapter.replaceAll(it)
                        mBinding?.addressRecycler?.scrollToPosition(0)
                    }
                    // A batch of 12 items ends load-more; 30 or more leaves it open.
                    if (it.size < 30) {
                        mAddressAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_select_address)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map helper used for location and searches once the screen is destroyed.
        ZBDMapUtils.release()
        poiLiveData.removeObservers(this)
    }

    private fun locate() {
        ZBDMapUtils.getInstance().startLocation(
            this@SelectAddressActivity,
            object : ZBDMapUtils.MyLocationListener() {
                override fun onLocationResult(isOk: Boolean, location: BDLocation?) {
                    // The location is stored even when isOk is false, so it may be null. The
                    // refresh then searches nothing until a keyword is typed.
                    this@SelectAddressActivity.bdLocation = location
                    // Each location update restarts the list from page 0 around the new position.
                    onRefresh()
                }

            })
    }

    companion object
}
