package com.dalmevik.fast.net.ktx

/**
 * @Description: SharedPreferences相关接口
 */
interface IPreferencesDataSource
