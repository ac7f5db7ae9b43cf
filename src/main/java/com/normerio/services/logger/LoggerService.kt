package com.normerio.services.logger

import android.app.Application
import android.util.Log
import com.normerio.infrastructure.sharedprefs.uniqueId.UuidProvider
import com.normerio.services.logger.utils.LoggerApplication
import com.normerio.services.logger.utils.LoggerLevel

/**
 * Writes log entries to the device log, each tagged with the app's package and marked with this
 * installation's id, so entries from one device can be followed.
 */
class LoggerService(
    private val application: Application,
    private val uuidProvider: UuidProvider,
) {
    fun logSDKData(message: String, source: LoggerApplication, level: LoggerLevel, code: Int) {
        Log.println(
            level.priority,
            application.packageName,
            "${source.name} [$code] $message (device ${uuidProvider.getUuid()})"
        )
    }
}
