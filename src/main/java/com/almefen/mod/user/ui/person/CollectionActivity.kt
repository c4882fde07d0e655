/*
 * Shows the user's collections as two swipeable pages, posts and tags, inside a ViewPager2, with a
 * radio group above acting as tabs. The page fragments are loaded by route path, and their list
 * order decides which radio button belongs to which page. afterCreate wires the toolbar, the radio
 * group and the pager, using the binding that onCreate assigns. A radio choice moves the pager,
 * and a page change checks the matching radio button, so the two stay in step whichever one the
 * user touches.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.setCustomTouchSlop
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.ZViewPager2Adapter
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityCollectionBinding

@MRoute(path = "/user/collection")
class CollectionActivity : BaseActivity<ActivityCollectionBinding>() {
    /**
     * Index of the page shown when the screen opens. It is only read and stays 0, so the posts
     * page comes first. It must be 0 or 1.
     */
    private var defaultIndex: Int = 0

    /**
     * Index 0 must stay the posts fragment and index 1 the tags fragment, because both listeners
     * below map radio ids to these positions.
     */
    private val fragments: MutableList<Fragment> by lazy {
        mutableListOf(
            MNavigatorHelper.loadFragment("/bbs/collection_post"),
            MNavigatorHelper.loadFragment("/bbs/collection_tag"),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this is null, the safe call in afterCreate skips all wiring.
        mBinding = binding(R.layout.activity_collection)
    }

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.runCatching {
            collectionToolbar.setNavigationOnClickListener {
                finish()
            }
            radioGroup.runCatching {
                // Only the two known ids move the pager. Any other id is ignored.
                radioGroup.setOnCheckedChangeListener { _, checkId ->
                    when (checkId) {
                        R.id.radioButton_bbs -> {
                            collectionVp.setCurrentItem(0)
                        }
                        R.id.radioButton_tag -> {
                            collectionVp.setCurrentItem(1)
                        }
                    }
                }
            }
            collectionVp.runCatching {
                collectionVp.setCustomTouchSlop(2)
                collectionVp.adapter = ZViewPager2Adapter(this@CollectionActivity, fragments)
                // Both pages are kept alive because the limit equals the item count, which is 2.
                // The fallback of 2 applies only when the adapter is null.
                collectionVp.offscreenPageLimit = collectionVp.adapter?.itemCount ?: 2
                // Passing false jumps to the page without a scroll animation.
                collectionVp.setCurrentItem(defaultIndex, false)
                collectionVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Calling check fires the radio listener, which calls setCurrentItem with
                        // this same position. The loop stops there, because RadioGroup.check does
                        // nothing when that button is already checked.
                        when (position) {
                            0 -> {
                                radioGroup.check(R.id.radioButton_bbs)
                            }
                            1 -> {
                                radioGroup.check(R.id.radioButton_tag)
                            }
                        }
                    }
                })
            }
        }
    }

}
