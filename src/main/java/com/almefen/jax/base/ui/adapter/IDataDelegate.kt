/*
 * Declares bulk add and replace operations, both defaulting to an empty list.
 */
package com.almefen.jax.base.ui.adapter

interface IDataDelegate<T> {

    fun addAll(items: List<T>? = arrayListOf())

    fun replaceAll(items: List<T>? = arrayListOf())

}
