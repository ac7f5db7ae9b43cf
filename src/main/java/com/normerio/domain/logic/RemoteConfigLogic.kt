package com.normerio.domain.logic

/**
 * Comma-separated vendor ids; entries that are not numbers are skipped.
 */
fun String.toVendorIDList(): LongArray =
    split(",").mapNotNull { it.trim().toLongOrNull() }.toLongArray()

/**
 * Comma-separated restaurant external references; blank entries are skipped.
 */
fun String.toExtRefList(): List<String> =
    split(",").map { it.trim() }.filter { it.isNotEmpty() }
