/*
 * A no-argument callback that finishes the given BBSActivity.
 */
package com.almefen.mod.bbs.activity

internal class CloseActivityAction(
    private val activity: BBSActivity
): () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
