/*
 * Returns the activity's own ViewModelStore, so ViewModels obtained through it live as long as the
 * activity.
 */
package com.almefen.mod.bbs.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
