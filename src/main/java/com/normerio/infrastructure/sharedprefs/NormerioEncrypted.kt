package com.normerio.infrastructure.sharedprefs

import android.content.Context

/**
 * The store meant for secrets. Nothing reads or writes it yet; the first value it holds goes in
 * plain private SharedPreferences of [context], since no caller needs security-crypto.
 */
class NormerioEncrypted(private val context: Context)
