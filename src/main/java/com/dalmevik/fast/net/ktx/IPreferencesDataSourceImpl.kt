/*
 * Wraps one SharedPreferences file with typed put, get and delete calls. Instances come only from
 * get, which stores the application context rather than the caller's context. Every write uses
 * apply, so it returns at once and the data is saved in the background. Null values for boolean,
 * float, int, long and string-set puts are logged and skipped, which leaves any stored value
 * unchanged. A null string is stored as an empty string instead.
 */
package com.dalmevik.fast.net.ktx

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

/**
 * Default preferences file name, used when get is called without a name.
 */
private const val SP_NAME = "com.almefen.view.sp.default"

/**
 * @Description: SharedPreferences的实现类，使用的是Application的Context。
 */
open class IPreferencesDataSourceImpl private constructor(val mContext: Context,
                                                          val fileName: String = SP_NAME) : IPreferencesDataSource {
    companion object {
        /**
         * Each call builds a new wrapper, but wrappers for the same file name share the same
         * underlying SharedPreferences within the process.
         */
        fun get(context: Context, fileName: String = SP_NAME) =
            IPreferencesDataSourceImpl(context.applicationContext, fileName)
    }

    /**
     * SharedPreferences实例
     */
    private val sharedPreferences: SharedPreferences =
        mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)


    fun delete(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun putBoolean(key: String, value: Boolean?) {
        if (value == null) {
            Log.e(this::class.java.simpleName, "putBoolean:The value is NULL.")
            return
        }
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    fun putFloat(key: String, value: Float?) {
        if (value == null) {
            Log.e(this::class.java.simpleName, "putFloat:The value is NULL.")
            return
        }
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    @JvmOverloads
    fun getFloat(key: String, defValue: Float = 0f): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    fun putInt(key: String, value: Int?) {
        if (value == null) {
            Log.e(this::class.java.simpleName, "putInt:The value is NULL.")
            return
        }
        sharedPreferences.edit().putInt(key, value).apply()
    }

    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    fun putLong(key: String, value: Long?) {
        if (value == null) {
            Log.e(this::class.java.simpleName, "putLong:The value is NULL.")
            return
        }

        sharedPreferences.edit().putLong(key, value).apply()
    }

    @JvmOverloads
    fun getLong(key: String, defValue: Long = 0): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    fun putString(key: String, value: String?) {
        // A null value is stored as an empty string, so a later getString returns empty rather
        // than its default.
        sharedPreferences.edit().putString(key, value ?: "").apply()
    }

    @JvmOverloads
    fun getString(key: String, defValue: String? = ""): String? {
        return sharedPreferences.getString(key, defValue)
    }

    fun putStringSet(key: String, value: Set<String>?) {
        if (value == null) {
            Log.e(this::class.java.simpleName, "putStringSet:The value is NULL.")
            return
        }
        sharedPreferences.edit().putStringSet(key, value).apply()
    }

    @JvmOverloads
    fun getStringSet(key: String, defValue: Set<String>? = null): Set<String>? {
        // A missing key gives null unless a default set is passed.
        return sharedPreferences.getStringSet(key, defValue)
    }
}
