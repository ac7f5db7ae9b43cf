package com.normerio.domain.model

/** Which permission screen is open. */
enum class PermissionsEntryPoint { NOTIFICATION, FOREGROUND_LOCATION, BACKGROUND_LOCATION }
