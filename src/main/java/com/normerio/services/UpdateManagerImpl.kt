/*
 * Compares this install's long version code with the required version, and reads the app's store
 * link from remote config.
 */
package com.normerio.services

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

class UpdateManagerImpl(
    private val context: Context,
    private val firebaseService: FirebaseService,
) : UpdateManager {
    override fun isUpdateRequired(requiredVersion: Long?): Boolean =
        requiredVersion != null && appVersion() < requiredVersion

    /**
     * A blank link is treated like a missing one and returns null.
     */
    override fun storeUrl(): String? = firebaseService.playStoreUrlFlow.value?.takeIf { it.isNotBlank() }

    private fun appVersion(): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
