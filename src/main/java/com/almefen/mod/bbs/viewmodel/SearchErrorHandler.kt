/*
 * Clears the search result when the search request fails, then prints the stack trace when
 * present.
 */
package com.almefen.mod.bbs.viewmodel

internal class SearchErrorHandler(private val viewModel: BBSViewModel) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Setting value directly, unlike postValue, must happen on the main thread.
        viewModel._searchData.value = null
        e?.printStackTrace()
    }
}
