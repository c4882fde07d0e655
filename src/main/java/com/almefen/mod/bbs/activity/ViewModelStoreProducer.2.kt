package com.almefen.mod.bbs.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

/**
 * Supplies the activity's own ViewModelStore, scoping view models to it.
 */
class ViewModelStoreProducer(
    private val activity : ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
