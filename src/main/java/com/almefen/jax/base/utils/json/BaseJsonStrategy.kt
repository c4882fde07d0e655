/*
 * Defines the contract for JSON handling: it parses text into a class, a reflective Type, a typed
 * list or a string-keyed map, and serializes objects back to text.
 */
package com.almefen.jax.base.utils.json

import java.lang.reflect.Type

interface BaseJsonStrategy {

    fun <T> parseObj(json: String?, clz: Class<T>): T

    fun <T> parseArray(json: String?, clz: Class<T>): List<T>

    fun <T> parseObj(json: String?, type: Type): T

    fun parseObj(json: String?): Map<String, Any?>

    fun toJSONString(obj: Any?): String

}
