/*
 * Builds an emoji panel from a ViewPager whose pages are RecyclerView grids, one page per inner
 * list of FaceBean.getFaceData1(). Three indicator views are kept in step with the selected page.
 * Tapping an emoji passes its FaceBean to onEmojiClickListener, and tapping an indicator switches
 * the page. show hides the keyboard and reveals the panel 200 ms later, while hide removes it at
 * once. The nested FaceFragment shows one of the same lists as a standalone list, chosen by a
 * "type" argument.
 */
package com.almefen.jax.base.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.bean.FaceBean
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.hideKeyboard
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.databinding.FaceLayoutBinding
import com.almefen.jax.base.ui.adapter.BaseViewPagerAdapter
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.log.ZLog
import java.lang.ref.WeakReference

class FaceController(private val faceView: FaceLayoutBinding, activity: FragmentActivity) {

    /**
     * Lazily created on first access in init and used there only to check that the activity is
     * still reachable before the adapter is set.
     */
    private val mActivity: WeakReference<FragmentActivity> by lazy {
        WeakReference(activity)
    }

    /**
     * Each inner list becomes one pager page, so the page count equals the size of the outer list.
     */
    private val faceDataList: List<List<FaceBean>> by lazy {
        FaceBean.getFaceData1()
    }

    /**
     * Indicator i is selected when page i is selected; pages beyond the indicator count leave
     * every indicator unselected.
     */
    private val faceIndicators = mutableListOf<View>()

    /**
     * Read at click time, so it can be assigned after construction.
     */
    var onEmojiClickListener: OnEmojiClickListener? = null

    /**
     * The whole setup runs inside runCatching, so a failure part way through is swallowed and
     * leaves the panel partly wired.
     */
    init {
        runCatching {
            faceIndicators.clear()
            faceIndicators.add(faceView.faceOne)
            faceIndicators.add(faceView.faceTwo)
            faceIndicators.add(faceView.faceThree)
            // If the activity is no longer reachable, no adapter is set, but the page and
            // indicator listeners below are still attached.
            mActivity.get()?.also {
                runCatching {
                    faceView.facePager.adapter = object : BaseViewPagerAdapter<List<FaceBean>>(faceDataList.toMutableList()) {
                        // Called for each page position; it builds a fresh grid for that page,
                        // attaches it to the container and returns it as the page's key object.
                        override fun initItem(container: ViewGroup, position: Int): Any {
                            val view = RecyclerView(container.context)

                            val dataList = faceDataList[position]
                            val context = container.context

                            // the first page uses a denser grid
                            view.layoutManager = GridLayoutManager(context, if (position == 0) 8 else 5)

                            val adapter = FaceAdapter(context, dataList)
                            adapter.isUseEmpty = false
                            // This position shadows the page position and is the tapped item's
                            // index within this page's adapter.
                            adapter.setOnItemClickListener { _, _, position ->
                                onEmojiClickListener?.onEmojiClick(adapter.getItem(position))
                            }

                            // The spacing follows the column choice: 12 dp between items on the
                            // 8-column first page and 8 dp on the 5-column pages.
                            view.addItemDecoration(
                                SpacesItemDecoration(
                                    if (position == 0) {
                                        dp2px(12)
                                    } else {
                                        dp2px(8)
                                    },
                                    true
                                )
                            )
                            view.adapter = adapter

                            container.addView(
                                view,
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            )
                            return view
                        }
                    }
                }
            }
            // Only onPageSelected does any work; the scroll callbacks are left empty.
            faceView.facePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // For example, selecting page 1 marks only faceTwo as selected; selecting page 3
                // with three indicators marks none.
                override fun onPageSelected(position: Int) {
                    try {
                        faceIndicators.forEachIndexed { index, view ->
                            view.isSelected = position == index
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            // 默认选中第一个
            faceView.faceOne.isSelected = true
            // Each indicator's tag holds its index, which the click handler uses as the target
            // page.
            faceIndicators.forEachIndexed { index, view ->
                view.tag = index
                view.click {
                    // Ignores a tap on the indicator that is already selected, so the current page
                    // is not set again.
                    if (it.isSelected) return@click
                    try {
                        faceView.facePager.currentItem = it.tag as Int
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both report false, as does the 200 ms wait after
     * show.
     */
    fun isShowing(): Boolean {
        return faceView.root.visibility == View.VISIBLE
    }

    /**
     * The 200 ms delay gives the keyboard time to close before the panel appears.
     */
    fun show() {
        faceView.root.hideKeyboard()
        faceView.root.postDelayed(
            {
                faceView.root.visible()
            }, 200
        )
    }

    /**
     * Takes effect at once; a show posted less than 200 ms earlier will still make the panel
     * visible afterwards.
     */
    fun hide() {
        faceView.root.gone()
    }

    fun rootView(): View = faceView.root

    interface OnEmojiClickListener {
        fun onEmojiClick(faceBean: FaceBean)
    }

    /**
     * Shows one emoji set as a plain list screen, with refresh and automatic load-more turned off.
     */
    class FaceFragment : BasicListFragment<FaceBean, FaceAdapter>() {
        /**
         * Defaults to 0, which equals TYPE_WECHAT, when no "type" argument is read.
         */
        private var mType = 0
        private var list: List<FaceBean>? = null
        var onEmojiClickListener: OnEmojiClickListener? = null

        override fun initRecycler() {
            super.initRecycler()
            mRecyclerView?.also {
                runCatching {
                    // The WeChat set uses 7 columns with 12 dp spacing; any other type uses 5
                    // columns with 8 dp.
                    it.layoutManager = GridLayoutManager(it.context, if (mType == TYPE_WECHAT) 7 else 5)
                    it.addItemDecoration(SpacesItemDecoration(if (mType == TYPE_WECHAT) dp2px(12) else dp2px(8), true))
                }
            }
        }

        /**
         * Each known type is used directly as an index into getFaceData1(); an unknown type gives
         * an empty list, and an index error is swallowed by runCatching, leaving list null.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            arguments?.also {
                runCatching {
                    mType = it.getInt("type")
                    list = when (mType) {
                        TYPE_CCY -> {
                            FaceBean.getFaceData1()[mType]
                        }
                        TYPE_ADM -> {
                            FaceBean.getFaceData1()[mType]
                        }
                        TYPE_WECHAT -> {
                            FaceBean.getFaceData1()[mType]
                        }
                        else -> {
                            mutableListOf()
                        }
                    }
                }
            }
        }

        /**
         * Depends on onCreate having set list first; a null list falls back to an empty one.
         */
        override fun initAdapter(): FaceAdapter =
            FaceAdapter(requireContext(), list ?: emptyList()).also {
                it.isUseEmpty = false
                it.setOnItemClickListener { _, _, position ->
                    ZLog.d("输入表情::${it.getItem(position).faceName}")
                    onEmojiClickListener?.onEmojiClick(it.getItem(position))
                }
            }

        override fun isAutoLoadMore(): Boolean {
            return false
        }

        override fun isRefreshEnable(): Boolean = false

        companion object {

            /**
             * 微信表情
             */
            const val TYPE_WECHAT = 0
            /**
             * Type values double as indexes into the outer list from FaceBean.getFaceData1().
             */
            const val TYPE_CCY = 1
            const val TYPE_ADM = 2

            /**
             * Stores the type under the "type" key that onCreate reads back.
             */
            fun newInstance(type: Int): FaceFragment {
                val args = Bundle()
                args.putInt("type", type)
                val fragment = FaceFragment()
                fragment.arguments = args
                return fragment
            }
        }
    }
}
