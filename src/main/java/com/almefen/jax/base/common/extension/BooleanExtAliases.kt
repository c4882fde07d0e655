package com.almefen.jax.base.common.extension

/*
 * The other names the callers give to yes/other of BooleanExtKt:
 * cond.then { a } otherwise { b }, cond.transfer { a }.otherwise { b }, cond.transferTrue { a }.transferFalse { b }.
 */

inline infix fun <T> Boolean.then(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> Boolean.transfer(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> Boolean.transferData(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> Boolean.transferTrue(block: () -> T): BooleanExt<T> = yes(block)

inline infix fun <T> BooleanExt<T>.otherwise(block: () -> T): T = other(block)

inline infix fun <T> BooleanExt<T>.transfer(block: () -> T): T = other(block)

inline infix fun <T> BooleanExt<T>.transferFalse(block: () -> T): T = other(block)
