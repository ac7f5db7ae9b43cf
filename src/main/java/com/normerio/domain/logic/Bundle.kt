package com.normerio.domain.logic

/**
 * Builds a bundle by running block on a new one.
 */
fun Bundle(block: android.os.Bundle.() -> Unit): android.os.Bundle = android.os.Bundle().apply(block)
