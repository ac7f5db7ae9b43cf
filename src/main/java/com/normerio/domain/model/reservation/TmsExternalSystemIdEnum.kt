package com.normerio.domain.model.reservation

/** The table-management system a reservation goes through. */
enum class TmsExternalSystemIdEnum { OpenTable, TWS }
