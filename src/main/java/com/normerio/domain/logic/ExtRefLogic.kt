package com.normerio.domain.logic

/** A restaurant's extRef joins the loyalty back end's ids as "<conceptId>-<unitId>". */
fun String.toConceptIdByExtRef() = substringBefore('-')

fun String.toUnitIdByExtRef() = substringAfter('-', "")
