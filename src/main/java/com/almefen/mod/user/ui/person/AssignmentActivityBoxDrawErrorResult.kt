/*
 * Re-enables the given view, if there is one, after a box draw request failed.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class AssignmentActivityBoxDrawErrorResult(private val view: View?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view?.isEnabled = true
    }
}
