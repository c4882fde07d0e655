/*
 * Declares an empty public class with no fields or methods.
 */
package com.almefen.jax.base.third;

public class BGABadgeInit {
}
