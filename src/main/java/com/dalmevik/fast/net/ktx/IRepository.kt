/*
 * Base for repositories that each expose a preferences data source of type T.
 */
package com.dalmevik.fast.net.ktx

abstract class IRepository<T : IPreferencesDataSource> {
    abstract var mPreferencesDataSource: T
}
