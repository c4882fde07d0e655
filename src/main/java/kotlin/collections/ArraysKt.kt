/*
 * Top-level functions that take the array as an explicit first parameter and forward to the
 * matching stdlib array extension. The function f applies its arguments like a call that relies on
 * default parameter values.
 */
package kotlin.collections

import kotlin.SinceKotlin

import s9.t

@SinceKotlin("1.3")
fun copyInto(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun copyInto(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun copyInto(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun copyInto(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun copyInto(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    // No destinationOffset is passed, so the copy always lands at index 0 of destination.
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Each set bit of [defaultsMask] uses copyInto's default instead of the given argument:
 * 2 for [destinationOffset], 4 for [startIndex] and 8 for [endIndex].
 */
fun f(
    source: Array<Any?>,
    destination: Array<Any?>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultsMask: Int
) {
    // Worked example: a defaultsMask of 6 copies from index 0 of source into index 0 of
    // destination, and still stops at the given endIndex.
    source.copyInto(
        destination,
        if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        if ((defaultsMask and 4) != 0) 0 else startIndex,
        if ((defaultsMask and 8) != 0) source.size else endIndex
    )
}

fun fill(source: Array<Any?>, element: t) {
    // Every slot of source, whatever its length, is overwritten with the same element reference.
    source.fill(element)
}

fun indexOf(source: Array<Any?>, element: Class<*>): Int {
    // Gives the first index whose element equals the given Class by equals, or -1 when there is
    // none.
    return source.indexOf(element)
}

fun joinTo(
  source: Array<Any?>,
  builder: StringBuilder,
  transform : Function1<Any?, CharSequence>?
): Unit {
  // The separator is left at joinTo's default, so the output reads "<a, b>" and is appended to
  // builder.
  source.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

fun joinToString(
  source: Array<Any?>,
  prefix: String,
  postfix: String,
  transform :  Function1<Any?, CharSequence>?
): String {
  // The separator argument is an empty string literal, so the elements are written next to each
  // other between prefix and postfix.
  return source.joinToString("", prefix, postfix, transform = transform)
}
