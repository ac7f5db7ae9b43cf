package com.normerio.domain.logic

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour a theme attribute resolves to; the fallback colour (or 0) when the theme has none. */
fun Context.getColorFromAttr(@AttrRes attr: Int, @ColorRes fallback: Int? = null): Int {
    val value = TypedValue()
    return when {
        !theme.resolveAttribute(attr, value, true) -> fallback?.let { ContextCompat.getColor(this, it) } ?: 0
        value.resourceId != 0 -> ContextCompat.getColor(this, value.resourceId)
        else -> value.data
    }
}

private fun Context.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.isFineLocationPermissionGranted() = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

/** Before Android 10 background location comes with the foreground one. */
fun Context.isBackgroundLocationPermissionGranted() =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    else isFineLocationPermissionGranted()

fun Context.isForegroundServicePermissionGranted() = isGranted(Manifest.permission.FOREGROUND_SERVICE)

/** Before Android 13 notifications need no permission. */
fun Context.isNotificationPermissionGranted() =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isGranted(Manifest.permission.POST_NOTIFICATIONS)
