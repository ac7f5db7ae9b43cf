package com.normerio.services.logger.utils

import android.util.Log

/** The part of the app, or the SDK inside it, that a log entry comes from. */
enum class LoggerApplication { AUTH0_SDK, BRAZE_SDK, RADAR_SDK, NETWORK }

enum class LoggerLevel(val priority: Int) { ERROR(Log.ERROR), DEBUG(Log.DEBUG) }
