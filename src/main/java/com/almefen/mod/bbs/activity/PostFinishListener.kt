/*
 * Closes the activity with its finish transition only when the outcome is successful; on failure
 * it stays open.
 */
package com.almefen.mod.bbs.activity

import kotlin.jvm.functions.Function1

internal class PostFinishListener(
    private val activity: PostActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.supportFinishAfterTransition()
        }
    }
}
