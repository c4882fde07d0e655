package com.almefen.jax.base.ui.adapter.layoutmanager

/**
 * Exception thrown when a layout is given an invalid number of spans.
 *
 * @param maxSpanSize the invalid maximum span size that was requested.
 */
class InvalidMaxSpansException(maxSpanSize: Int) :
    RuntimeException("Invalid layout spans: $maxSpanSize. Span size must be at least 1.")
