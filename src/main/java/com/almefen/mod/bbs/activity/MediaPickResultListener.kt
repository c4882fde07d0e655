/*
 * For a non-empty pick, it hands the media to the activity's adapter update, then shows the
 * picture range popup on the image recycler; cancel and empty results do nothing.
 */
package com.almefen.mod.bbs.activity

import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZLocalMedia

internal class MediaPickResultListener(
    private val activity: PostActivity,
) : OnResultBackListener<ZLocalMedia> {
    override fun onCancel() = Unit

    override fun onResult(result: MutableList<ZLocalMedia>?) {
        if (result.isNullOrEmpty()) {
            return
        }

        activity.updateMediaAdapter(result)

        // This requires mBinding to be set; the !! throws otherwise.
        activity.showPicRangePopup(activity.mBinding?.postImageRecycler!!)
    }
}
