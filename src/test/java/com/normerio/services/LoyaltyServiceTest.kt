/*
 * Tests LoyaltyServiceImpl over the repo from LoyaltyTestBackEnd, closing the back end after each
 * test. The interceptor reads the back end's token on every request, so a test signs in by setting
 * it first. One test registers a member and claims three distinct checks plus one repeat, then
 * checks the mapped history and the service's flows. The other checks that a user who never
 * registered gets not-found results.
 */
package com.normerio.services

import com.normerio.network.bodyhelpers.ClaimVisitBody
import com.normerio.network.bodyhelpers.LoyaltyRegistrationBody
import com.normerio.network.retrofit.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoyaltyServiceTest {
    private val backEnd = LoyaltyTestBackEnd()
    private val service = LoyaltyServiceImpl(backEnd.loyaltyRepo)

    @After
    fun stop() = backEnd.close()

    /**
     * The cast makes any failed claim fail the test immediately.
     */
    private fun visit(check: String) = runBlocking { service.claimVisit(ClaimVisitBody("1", "7", check, "2026-12-01")) } as ApiResult.Success

    @Test
    fun historyOfClaimedVisitsIsReadAndMapped() = runBlocking {
        // Later requests carry this token because the interceptor reads it at request time.
        backEnd.token = backEnd.signIn.signedIn("ann@example.com")
        assertTrue(service.register(LoyaltyRegistrationBody("a@b.c", "Ann", "Lee", "10001")) is ApiResult.Success)
        // Each distinct check number qualifies as a visit.
        listOf("101", "102", "103").forEach { assertEquals(ClaimVisitResult.VISIT_QUALIFIED.result, visit(it).data.key) }
        // Claiming the same check a second time returns "already_claimed".
        assertEquals("already_claimed", visit("103").data.key)

        val history = (service.fetchLoyaltyHistory() as ApiResult.Success).data
        assertEquals(3, history.visitCount)
        // Each claimed check becomes one event whose single transaction reads "Check <number>".
        assertEquals(listOf("Check 101", "Check 102", "Check 103"), history.timeLineEvents.map { it.transactions.single().detailMessage })
        // The points, reward value and wallet flows are filled in by the history fetch.
        assertEquals(50, service.userCurrentPoints().value)
        assertEquals(50, service.pointsUntilUserReward().value)
        assertEquals(25.0, service.rewardValueFlow().value, 0.0)
        assertEquals(listOf("reward-1"), service.rewardsWalletFlow().value.map { it.id })
        assertTrue(service.loyaltyHistoryFlow().value is LoyaltyCallState.Success)
    }

    @Test
    fun historyOfANonMemberIsNotFound() = runBlocking {
        // This user is signed in but never registered, so the loyalty back end has no member for
        // them.
        backEnd.token = backEnd.signIn.signedIn("neo@example.com")
        assertTrue(service.fetchLoyaltyHistory() is ApiResult.Failure.LoyaltyErrorNotFound)
        assertTrue(service.loyaltyHistoryFlow().value is LoyaltyCallState.Failure)
        assertTrue(service.getWaitTime("x", "7") is ApiResult.Failure.LoyaltyErrorNotFound)
    }
}
