/*
 * Converts response text from a URL into the given type, or returns null.
 */
package com.dalmevik.fast.net.ktx

import java.lang.reflect.Type

interface IJsonParser {
    fun <T> parse(url: String, data: String, type: Type): T?
}
