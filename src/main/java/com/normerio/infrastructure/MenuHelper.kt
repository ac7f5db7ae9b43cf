package com.normerio.infrastructure

/**
 * Shared menu helper; no caller uses a member yet.
 */
class MenuHelper
