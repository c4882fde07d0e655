package com.almefen.lib.router

import java.lang.reflect.Field

/**
 * Fills annotated fields of an Activity or Fragment from the parameters passed when it was opened
 * by route.
 */
interface IRouteBinder {

    /**
     *
     * @param obj Any Activity instance or Fragment instance.
     */
    fun bind(obj: Any)

    fun unbind(obj: Any)

    /**
     * @param isAccessible boolean
     * @param obj Any Activity or Fragment instance.
     */
    fun setValue(obj: Any, field: Field, value: Any, isAccessible: Boolean)
}
