package com.normerio.repo

/** Bound in DataModule; no caller uses a member of it yet. */
class DeliveryAddressRepo
