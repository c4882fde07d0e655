/*
 * Returns the activity's default ViewModel factory on each call, in the lambda form that lazy
 * ViewModel lookups take.
 */
package com.almefen.mod.bbs.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
