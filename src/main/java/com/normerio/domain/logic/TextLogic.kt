package com.normerio.domain.logic

/** Keeps letters, digits and spaces, e.g. "Mac & Cheese!" gives "Mac  Cheese". */
fun removeSpecialsCharacters(text: String): String = text.filter { it.isLetterOrDigit() || it == ' ' }

@JvmName("removeSpecialsCharactersOf")
fun String.removeSpecialsCharacters(): String = removeSpecialsCharacters(this)

/** The amount in a currency text such as "$4.50"; 0 when there is none. */
fun sanitizeCurrencyFromString(value: String?): Float =
    value.orEmpty().filter { it.isDigit() || it == '.' }.toFloatOrNull() ?: 0f

@JvmName("sanitizeCurrencyFromStringOf")
fun String.sanitizeCurrencyFromString(): Float = sanitizeCurrencyFromString(this)

/** The event action of a restaurant search for its number of results. */
fun locationSearchResults(results: Int): String = if (results > 0) "results found" else "no results found"
