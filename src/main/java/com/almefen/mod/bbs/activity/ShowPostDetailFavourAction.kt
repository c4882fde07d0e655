/*
 * Updates BBSActivity's favour button after a successful recommend call by raising the badge count
 * and disabling the button.
 */
package com.almefen.mod.bbs.activity

internal class ShowPostDetailFavourAction(
    private val activity: BBSActivity
): (Boolean, Any?) -> Unit {

    override fun invoke(result: Boolean, code: Any?) {
        if (result) {
            activity.mBinding?.postDetailFavour?.let {
                val codeI = code as? Int
                // The count is only bumped for result codes other than 903 and 31003
                if (codeI != 903 && codeI != 31003) {
                    // A missing post or plist starts the count at 0, so the badge shows 1; a
                    // stored 4 shows 5 and is saved back.
                    var count: Int = activity.mPostBean?.plist?.recommend_add ?: 0
                    count ++
                    it.showTextBadge(count.toString())
                    activity.mPostBean?.plist?.recommend_add = count
                }

                // Runs for every successful result, including codes that skip the count.
                it.isEnabled = false
            }
        }
    }
}
