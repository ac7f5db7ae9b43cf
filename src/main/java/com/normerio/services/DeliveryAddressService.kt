package com.normerio.services

/** Bound in DataModule; no caller uses a member of it yet. */
interface DeliveryAddressService

class DeliveryAddressServiceImpl : DeliveryAddressService
