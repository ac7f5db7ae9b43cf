/*
 * Tests the loyalty transforms. transformLoyaltyHistoryDto runs on JSON read with Moshi's Kotlin
 * reflection adapter, so the tests check how absent and null fields default. transformEventDetails
 * runs on hand-built DTOs whose session dates are relative to today, so the past-date filter
 * behaves the same on any run date.
 */
package com.normerio.network.transform

import com.normerio.domain.logic.formatDateAllComplete
import com.normerio.domain.model.loyalty.WalletCode
import com.normerio.network.dto.loyalty.EventDetailsDto
import com.normerio.network.dto.loyalty.LoyaltyHistoryDto
import com.normerio.network.dto.loyalty.SessionDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class TransformLoyaltyEventsTest {
    /**
     * KotlinJsonAdapterFactory reads Kotlin classes by reflection and applies constructor defaults
     * for absent keys.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Test
    fun loyaltyHistoryIsReadAndMappedWithDefaults() {
        val json = """{"visitCount":null,"rewardsWallets":[{"id":"w1","walletCode":"OFFER"}],
            "timeLine":[{"activity":"Visit","transactions":[{"accrued":3,"redeemed":1},{"hasOfferRedeemed":true}]},
            {"activity":"Empty","transactions":[]}]}"""
        val history = transformLoyaltyHistoryDto(moshi.adapter(LoyaltyHistoryDto::class.java).fromJson(json)!!)

        // A null visitCount and missing totals map to zeros.
        assertEquals(0, history.visitCount)
        assertEquals(0.0, history.totalRewardAmount, 0.0)
        assertEquals(0, history.pointsCount)
        val reward = history.walletReward.single()
        // The wallet's id is used as both key and id, its code becomes offerType, and the missing
        // value becomes 0.0.
        assertEquals(listOf("w1", "w1", "OFFER", 0.0), listOf(reward.key, reward.id, reward.offerType, reward.rewardValue))
        // Two transactions give two events, each carrying only the first transaction.
        assertEquals(listOf("Visit", "Visit"), history.timeLineEvents.map { it.activity })
        val transaction = history.timeLineEvents[1].transactions.single()
        assertEquals(3, transaction.accrued)
        // The transaction has no walletCode, so it maps to REWARD.
        assertEquals(WalletCode.REWARD, transaction.walletCode)
        // Only the first transaction is kept, so the second one's hasOfferRedeemed true is lost
        // and the flag reads false.
        assertEquals(listOf("", "", false), listOf(transaction.creatorType, transaction.offerReward, transaction.hasOfferRedeemed))
    }

    /**
     * Builds an ISO local date-time such as "2026-12-17T18:30:00" for a session that is always
     * active.
     */
    private fun session(day: LocalDate, time: String, full: Boolean, error: String? = null) =
        SessionDto(sessionDateTime = "${day}T$time", hasCapReached = full, isActive = true, errorMessage = error)

    @Test
    fun eventSessionsDropThePastAndMarkSoldOut() {
        // Using now keeps yesterday's session in the past on any run date.
        val today = LocalDate.now()
        val (day2, day3) = today.plusDays(2) to today.plusDays(3)
        val details = transformEventDetails(
            EventDetailsDto(
                sessions = listOf(
                    session(today.minusDays(1), "18:30:00", false),
                    session(day2, "18:30:00", true),
                    session(day3, "19:00:00", false),
                    session(day3, "20:00:00", true),
                )
            )
        )

        // At least one session is still open, so no error message is set.
        assertEquals(null, details.errorMessage)
        // Keys are formatted days, and a day gets "  (Sold Out)" only when all its sessions are
        // capped (day2 has one capped session). Times use 12-hour form with a per-session suffix,
        // so day3 reads 7:00 PM and 8:00 PM  (Sold Out). Yesterday's session is dropped.
        assertEquals(
            mapOf(
                "${day2}T00:00".formatDateAllComplete() + "  (Sold Out)" to listOf("6:30 PM  (Sold Out)"),
                "${day3}T00:00".formatDateAllComplete() to listOf("7:00 PM", "8:00 PM  (Sold Out)"),
            ),
            details.sessions.mapValues { it.value.keys.toList() }
        )
    }

    @Test
    fun eventErrorMessageWhenAllSessionsAreFullOrThereAreNone() {
        val day = LocalDate.now().plusDays(1)
        val full = EventDetailsDto(sessions = listOf(session(day, "18:00:00", true, "Fully booked")))
        // With every session full, the session's own error message becomes the result.
        assertEquals("Fully booked", transformEventDetails(full).errorMessage)
        // An error message on the DTO itself wins over the session's.
        assertEquals("Closed", transformEventDetails(full.copy(errorMessage = "Closed")).errorMessage)
        // No sessions at all gives this fixed text.
        assertEquals(
            "There are no available dates for this event yet. Try again later or choose another restaurant.",
            transformEventDetails(EventDetailsDto()).errorMessage
        )
    }
}
