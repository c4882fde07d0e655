package com.almefen.jax.base.model

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

import com.almefen.jax.base.common.repository.BaseRepository
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog

import com.alibaba.fastjson.TypeReference

abstract class BaseViewModel<T : BaseRepository> : ViewModel(), Observable {

    abstract fun createRepository(): T?

    private val mCallbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    /**
     * Builds a fresh repository on every call; when it is null, the cache helpers below do nothing
     * and getCache returns null.
     */
    fun getRepository(): T? = createRepository()

    /** The same as getRepository(), in the property form most Kotlin callers use. */
    @get:JvmName("repositoryProperty")
    val repository: T? get() = createRepository()

    /**
     *  def 是默认值,也是返回类型,根据def以及class<T>获取缓存
     */
    inline fun <reified V> getCache(key: String, def: V): V? = getRepository()?.let { repository ->
        runCatching {
            // Only the four primitive types are read with def passed along; any other def,
            // including a String or null, goes through JSON parsing of the stored string.
            when (def) {
                is Boolean -> repository.mPreferencesDataSource.getBoolean(key, def) as V
                is Int -> repository.mPreferencesDataSource.getInt(key, def) as V
                is Long -> repository.mPreferencesDataSource.getLong(key, def) as V
                is Float -> repository.mPreferencesDataSource.getFloat(key, def) as V
                else -> JSONHelper.parseObject(
                    repository.mPreferencesDataSource.getString(key),
                    object : TypeReference<V>() {}.type
                )
            }
        }.onFailure { exception ->
            exception.printStackTrace()
            // 返回类型转换错误,删除数据
            try {
                // A stored value that cannot be read as V is deleted so later reads don't fail the
                // same way; this call still returns null, not def.
                repository.mPreferencesDataSource.delete(key)
                ZLog.e("key=$key,def=$def,classT=${V::class.java}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getOrNull()
    }

    fun saveCache(key: String, value: Any) {
        getRepository()?.saveCache(key, value)
    }

    fun removeCache(key: String) {
        getRepository()?.deleteCache(key)
    }


    public override fun onCleared() {
        super.onCleared()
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
