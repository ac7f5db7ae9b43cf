package com.normerio.domain.model

/** A back-end field filled in for an order, e.g. the car a curbside guest arrives in. */
data class CustomField(val id: Long, val label: String?, val value: String?) : java.io.Serializable
