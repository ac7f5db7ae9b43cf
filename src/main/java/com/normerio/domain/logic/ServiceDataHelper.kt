package com.normerio.domain.logic

/** Bound in DataModule; no caller uses a member of it yet. */
class ServiceDataHelper
