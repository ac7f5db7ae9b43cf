package com.normerio.infrastructure

import android.content.Context

/**
 * Reads files for the app; no caller uses a member yet.
 */
class FileExtractor(private val context: Context)
