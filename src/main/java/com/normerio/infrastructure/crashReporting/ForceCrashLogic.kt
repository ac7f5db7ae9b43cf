package com.normerio.infrastructure.crashReporting

/**
 * Forcing a crash to try crash reporting; no caller uses a member yet.
 */
interface ForceCrashLogic
