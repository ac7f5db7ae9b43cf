package com.normerio.infrastructure.sharedprefs.uniqueId

interface UuidProvider {
    /** This installation's id: made on first use, then the same on every call and every run. */
    fun getUuid(): String
}
