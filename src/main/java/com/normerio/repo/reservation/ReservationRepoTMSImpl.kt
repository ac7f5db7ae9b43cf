package com.normerio.repo.reservation

import com.normerio.network.retrofit.LoyaltyApiClient

/** The same waitlist calls on the table-management service (system "tms"). */
class ReservationRepoTMSImpl(loyaltyApiClient: LoyaltyApiClient) : ReservationRepoImpl(loyaltyApiClient, "tms")
