/*
 * Helpers that turn request bodies, email addresses and response text into forms fit for logging.
 * Each one catches its own exceptions and returns a fallback value instead of throwing.
 */
package com.normerio.services.logger.utils

import android.util.Base64

import com.google.common.reflect.TypeToken

import okhttp3.RequestBody

import java.io.IOException

import com.google.gson.Gson
import okio.Buffer

/**
 * Writes the body into an in-memory Okio buffer and reads it back as UTF-8; an IOException gives
 * an empty string.
 */
internal fun RequestBody.bodyToString(): String {
    return try {
        val buffer = Buffer()
        this.writeTo(buffer)
        buffer.readUtf8()
    } catch (e: IOException) {
        ""
    }
}

internal fun String.maskEmail(): String {
    return try {
        val parts = this.split("@")
        if (parts.size == 2) {
            val localPart = parts[0].maskString(3)
            // Only the first dot-separated label is masked; any later labels such as ".co" are
            // kept as they are.
            val domainPart = parts[1].split(".").let {
                "${it[0].maskString(2)}.${it.drop(1).joinToString(".")}"
            }
            "$localPart@$domainPart"
        } else {
            this
        }
    } catch (e: Exception) {
        this
    }
}

internal fun String.maskString(length: Int): String {
    return try {
        this.take(length) + "•••"
    } catch (e: Exception) {
        ""
    }
}

/**
 * Returns null for null input. Otherwise Gson parses the text as a map of String to Any.
 */
internal fun String?.toMap(): Map<String, Any>? {
    val gson = Gson()
    this ?: return null
    val mapType = object : TypeToken<Map<String, Any>>() {}.type
    return try {
        // Text that Gson cannot read as such a map lands in the catch below.
        gson.fromJson<Any>(
            this, mapType
        ) as Map<String, Any>
    } catch (e: Exception) {
        // Text that is not JSON is kept as URL-safe Base64 without padding or line breaks
        mapOf("nonJsonEncoded64Response" to Base64.encodeToString(this.toByteArray(Charsets.UTF_8), Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING))
    }
}
