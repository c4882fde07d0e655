/*
 * One- and two-letter extension and infix functions, each forwarding to a single stdlib collection
 * call. k and m rebuild joinTo and joinToString calls from a defaultsMask. None of the functions
 * keeps shared state.
 */
package kotlin.collections

import java.util.ArrayList
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashSet

import kotlin.ExperimentalStdlibApi
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.random.Random
import kotlin.reflect.jvm.internal.impl.types.`IntersectionTypeConstructor$makeDebugNameForIntersectionType$$inlined$sortedBy$1`
import kotlin.sequences.Sequence

import na.i

infix fun Set<Any?>.A(other: Set<Any?>): Set<Any?> {
    // The result keeps the elements of this first, in iteration order, followed by the elements of
    // other that are new.
    return this union other
}

fun java.util.AbstractList<Any?>.a(elements: Array<Any?>) {
  addAll(elements)
}
fun MutableCollection<Any?>.b(iterable : Iterable<Any?>): Unit {
  addAll(iterable)
}
infix fun MutableCollection<Any?>.c(sequence: Sequence<Any?>): Unit {
  addAll(sequence)
}
fun ArrayList<Any?>.d(): MutableList<Any?> {
  // The reversed list is a live view, so writes through either list show up in the other.
  return asReversed()
}

infix fun List<i?>.e(value: i): Int {
  // The list must already be sorted ascending. A miss returns minus the insertion point minus one,
  // so an insertion point of 2 gives -3.
  return this.binarySearch(value)
}

@PublishedApi
internal fun Iterable<Any?>.f(): Int {
  // Gives the size for a Collection and 10 for any other Iterable.
  return collectionSizeOrDefault(10)
}

fun List<Any?>.g(n: Int): List<Any?> {
  // A negative n throws IllegalArgumentException. An n at or above the size gives an empty list.
  return drop(n)
}

fun List<Any?>.h(): List<Any?> {
  // An empty list gives an empty list instead of throwing.
  return dropLast(1)
}

infix fun <R> List<Any?>.i(klass: Class<R>): List<R> {
  // Null elements never pass the instance check, so they are dropped.
  return filterIsInstance(klass)
}

infix fun Set<Any?>.j(other: Set<Any?>): Set<Any?> {
  // The result keeps the iteration order of this.
  return intersect(other)
}

/**
 * Each set bit of [defaultsMask] uses joinTo's default instead of the given argument:
 * 2 separator, 4 prefix, 8 postfix, 16 limit, 32 truncated and 64 transform. No limit is given,
 * so every element is joined whether bit 16 is set or not.
 */
fun Iterable<Any?>.k(
  buffer: Appendable,
  separator: String?,
  prefix: String?,
  postfix: String?,
  transform: Function1<Any?, CharSequence>?,
  defaultsMask: Int
): Appendable {
  // Both outcomes end in "..." through the elvis below. A clear bit whose argument is null throws
  // NullPointerException at its !!.
  val truncated: String? = if ((defaultsMask and 32) != 0) "..." else null
  // The limit of -1 disables truncation. Example: a defaultsMask of 6 uses ", " and an empty
  // prefix together with the given postfix.
  return joinTo(
    buffer,
    if ((defaultsMask and 2) != 0) ", " else separator!!,
    if ((defaultsMask and 4) != 0) "" else prefix!!,
    if ((defaultsMask and 8) != 0) "" else postfix!!,
    -1,
    truncated ?: "...",
    if ((defaultsMask and 64) != 0) null else transform
  )
}

fun List<Any?>.l(): String {
  // [1, 2] becomes "<1, 2>".
  return joinToString(separator = ", ", prefix = "<", postfix = ">", limit = -1, truncated = "...", transform = null)
}

/**
 * Each set bit of [defaultsMask] uses joinToString's default instead of the given argument:
 * 1 separator, 2 prefix, 4 postfix, 8 limit, 16 truncated and 32 transform. No limit is given,
 * so every element is joined whether bit 8 is set or not.
 */
fun Iterable<Any?>.m(
  separator: String?,
  prefix: String?,
  postfix: String?,
  transform: Function1<Any?, CharSequence>?,
  defaultsMask: Int
): String {
  val truncated: String? = if ((defaultsMask and 16) != 0) "..." else null
  // Example: a defaultsMask of 1 uses the ", " separator and takes prefix and postfix from the
  // arguments, so both of them must be non-null.
  return joinToString(
    if ((defaultsMask and 1) != 0) ", " else separator!!,
    if ((defaultsMask and 2) != 0) "" else prefix!!,
    if ((defaultsMask and 4) != 0) "" else postfix!!,
    -1,
    truncated ?: "...",
    if ((defaultsMask and 32) != 0) null else transform
  )
}

fun Collection<Any?>.n(): Any? {
  // Throws NoSuchElementException when the collection is empty, while o returns null instead.
  return last()
}
fun Collection<Any?>.o(): Any? {
  return lastOrNull()
}

@SinceKotlin("1.4")
fun <T : Comparable<T>> ArrayList<T>.p(): T? {
  // Returns null for an empty list.
  return minOrNull()
}

fun List<Any?>.q(): List<Any?> {
  // Only the first element equal to "value" is removed, so ["value", "a", "value"] becomes ["a",
  // "value"].
  return this.minus("value")
}

infix fun List<Any?>.r(element: Any?): List<Any?> {
  // Returns a new list, and this list is left untouched.
  return this + element
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
infix fun List<Any?>.s(random: Random.Default): Any? {
  // Returns null for an empty list.
  return randomOrNull(random)
}

infix fun <E : Enum<E>> EnumSet<E>.t(predicate: Function1<E, Boolean>) {
  // Mutates the set in place, keeping only the elements for which predicate returns true.
  retainAll(predicate)
}

fun Collection<Any?>.u(): Any? {
  // Returns null for an empty collection and also when there is more than one element.
  return singleOrNull()
}

fun <T : Comparable<T>> List<T>.v(): List<T> {
  // Returns a new stable-sorted list in natural ascending order.
  return this.sorted()
}

infix fun LinkedHashSet<Any?>.w(comparator: `IntersectionTypeConstructor$makeDebugNameForIntersectionType$$inlined$sortedBy$1`<Any?>): List<Any?> {
  // The sort is stable, so elements that compare equal keep the set's insertion order.
  return sortedWith(comparator)
}

fun List<Any?>.x(): HashSet<Any?> {
  return toHashSet()
}
fun ArrayList<Int>.y(): IntArray {
  return toIntArray()
}
fun Collection<Any?>.z(): MutableSet<Any?> {
  return toMutableSet()
}
