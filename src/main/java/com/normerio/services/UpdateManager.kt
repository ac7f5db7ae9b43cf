package com.normerio.services

/**
 * App updates; no caller uses a member yet.
 */
interface UpdateManager
