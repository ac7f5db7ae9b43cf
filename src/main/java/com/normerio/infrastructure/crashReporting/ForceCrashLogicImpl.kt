/*
 * Implements ForceCrashLogic with no members; it only holds the given context.
 */
package com.normerio.infrastructure.crashReporting

import android.content.Context

class ForceCrashLogicImpl(private val context: Context) : ForceCrashLogic
