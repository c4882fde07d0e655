/*
 * Extension functions named by single letters that copy maps or pairs into read-only or sorted
 * maps through stdlib calls.
 */
package kotlin.collections

import java.util.Comparator
import java.util.LinkedHashMap
import java.util.SortedMap

import kotlin.SinceKotlin

@SinceKotlin("1.1")
fun LinkedHashMap<Any?, Any?>.a(): Map<Any?, Any?> {
  return toMap()
}

fun List<Pair<Any?, Any?>>.b(): Map<Any?, Any?> {
  // When a key appears more than once, the pair latest in the list wins.
  return toMap()
}

infix fun LinkedHashMap<Any?, Any?>.c(comparator: Comparator<in Any?>): SortedMap<Any?, Any?> {
  // Keys that the comparator treats as equal collapse into one entry.
  return toSortedMap(comparator)
}
