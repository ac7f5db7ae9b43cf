package com.normerio.domain.model

/**
 * Outcome of a remote config fetch. NetworkFailure is a failure while the device is offline.
 */
sealed class RemoteConfigResult {
    data class Success(val requiredVersion: Long?, val forceUpdateMessage: String?) : RemoteConfigResult()
    object Failure : RemoteConfigResult()
    object NetworkFailure : RemoteConfigResult()
}
