package com.almefen.jax.base.model

import android.app.Application

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel

import com.almefen.jax.base.common.repository.BaseRepository

abstract class BaseAndroidViewModel<T : BaseRepository> constructor(application: Application) :
    AndroidViewModel(application), Observable {

    abstract fun createRepository(): T

    private val mCallbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    /**
     * Each read calls createRepository() again and nothing is kept, so two reads may give
     * different instances; hold the value locally when one is needed.
     */
    val repository: T
        get() = createRepository()


    public override fun onCleared() {
        super.onCleared()
        // Clearing stops the registry from holding observers after the ViewModel is cleared.
        mCallbacks.clear()
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks.add(callback)
    }

    /**
     * Notifies observers that all properties of this instance have changed.
     */
    open fun notifyChange() {
        mCallbacks.notifyCallbacks(this, 0, null)
    }

    /**
     * Notifies observers that a specific property has changed. The getter for the
     * property that changes should be marked with [androidx.databinding.Bindable] to generate a field in
     * `BR` to be used as `fieldId`.

     * @param fieldId The generated BR id for the Bindable field.
     */
    open fun notifyPropertyChanged(fieldId: Int) {
        mCallbacks.notifyCallbacks(this, fieldId, null)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks.remove(callback)
    }
}
