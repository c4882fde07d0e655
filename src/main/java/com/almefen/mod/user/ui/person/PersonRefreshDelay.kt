/*
 * Starts the refresh layout's auto-refresh with argument 100; skipped when the binding is null.
 */
package com.almefen.mod.user.ui.person

internal class PersonRefreshDelay(
    private val fragment: PersonFragment
) : () -> Unit {
    override fun invoke() {
        fragment.mBinding?.personRefresh?.autoRefresh(100)
    }
}
