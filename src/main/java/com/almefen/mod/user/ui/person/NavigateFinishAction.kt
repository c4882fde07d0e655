/*
 * A no-argument callback that finishes the activity only if needFinish is true.
 */
package com.almefen.mod.user.ui.person

internal class NavigateFinishAction(
    private val needFinish: Boolean,
    private val activity: AssignmentActivity,
) : () -> Unit {
    override fun invoke() {
        if (needFinish) activity.finish()
    }
}
