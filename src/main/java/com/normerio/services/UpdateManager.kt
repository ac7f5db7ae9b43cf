package com.normerio.services

/**
 * App updates: whether remote config requires a newer version than this one, and where it is.
 */
interface UpdateManager {
    /** Whether this version is older than [requiredVersion]; null requires none. */
    fun isUpdateRequired(requiredVersion: Long?): Boolean

    /** The store page of the app, from remote config; null when it holds none. */
    fun storeUrl(): String?
}
