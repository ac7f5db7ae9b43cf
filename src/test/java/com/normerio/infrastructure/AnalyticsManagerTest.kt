/*
 * Drives AnalyticsManager with the real Firebase and user services, recording every logged event
 * so that its name and parameters can be checked. It also checks the pure payment helpers of
 * AnalyticsLogic. start() builds the manager over a fresh Koin context and LoyaltyTestBackEnd
 * before each test, and stop() ends both. A screen view is checked in the log the real service
 * writes and through the error event logged after it, which is labelled with that screen.
 */
package com.normerio.infrastructure

import android.app.Application
import android.os.Bundle
import com.normerio.domain.logic.AnalyticsLogic
import com.normerio.domain.model.BasketProduct
import com.normerio.domain.model.CardBrand
import com.normerio.domain.model.CardDetails
import com.normerio.domain.model.Choice
import com.normerio.domain.model.CreditCard
import com.normerio.domain.model.GiftCard
import com.normerio.domain.model.GooglePayMethod
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.sharedprefs.NormerioSharedPrefs
import com.normerio.services.Auth0ServiceImpl
import com.normerio.services.FirebaseService
import com.normerio.services.FirebaseServiceImpl
import com.normerio.services.LoyaltyServiceImpl
import com.normerio.services.LoyaltyTestBackEnd
import com.normerio.services.NormerioUserAuthServiceImpl
import com.normerio.services.OloAuthorizationServiceImpl
import com.normerio.services.apiClient
import com.normerio.repo.OloAuthorizationRepo
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val loyalty = LoyaltyTestBackEnd()
    /**
     * Each logged event, as its name and parameter bundle in logging order; the list is new for
     * each test instance.
     */
    private val sent = mutableListOf<Pair<String, Bundle>>()
    private lateinit var analytics: AnalyticsManager

    @Before
    fun start() {
        startKoin { androidContext(app) }
        val firebase = FirebaseServiceImpl(object : NetworkMonitorService {
            override fun isNetworkConnected() = MutableStateFlow(true)
        })
        // Passes every event on to the real service and keeps its parameters.
        val recording = object : FirebaseService by firebase {
            override fun logEvent(eventName: String, set: Bundle.() -> Unit) {
                // The builder runs twice, once into the bundle kept here and once inside the real
                // service.
                sent += eventName to Bundle().apply(set)
                firebase.logEvent(eventName, set)
            }
        }
        analytics = AnalyticsManager(
            ApplicationScope(DispatcherProviderImpl()), recording,
            NormerioUserAuthServiceImpl(Auth0ServiceImpl(app), OloAuthorizationServiceImpl(OloAuthorizationRepo(loyalty.olo.apiClient()))), NormerioSharedPrefs, LoyaltyServiceImpl(loyalty.loyaltyRepo)
        )
    }

    @After
    fun stop() {
        stopKoin()
        loyalty.close()
    }

    @Test
    fun screenViewReachesAnalyticsAndNamesLaterErrors() {
        // The pair is the category followed by the screen name.
        analytics.viewDestinationEvent("checkout" to "Checkout - Payment!")
        analytics.errorEvent(errorMessage = "card declined")

        // Robolectric's ShadowLog captures what the Firebase library logs under this tag.
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(logged.any { it.startsWith("event: screen_view") && "screen_name=Checkout - Payment!" in it && "screen_category=checkout" in it })
        val error = sent.single { it.first == "error_view" }.second
        // The error is labelled with the last screen, lower-cased with punctuation dropped:
        // "Checkout - Payment!" becomes "checkout  payment", and both spaces around the dash
        // remain.
        assertEquals("checkout  payment", error.getString("event_action"))
        assertEquals("card declined", error.getString("event_label"))
    }

    @Test
    fun purchaseCarriesOrderTotalsItemsAndPaymentType() {
        // The amounts add up: 24.0 + 1.92 + 3.5 = 29.42, which is the value the purchase event
        // reports.
        val order = RecentOrder(
            "olo-9", "olo-9", 7, "Downtown", "Completed", HandOffType.CURBSIDE, null, null,
            24.0, 1.92, 3.5, 0.0, 29.42, null, null, null
        )
        val basket = listOf(BasketProduct(1, 11, "Mac & Cheese", 2, 5.0, 12.0, null, listOf(Choice(3, "Bacon", 1.0))))
        val card = CreditCard("4111111111111111", "123", 2030, 1, "10001", false)

        analytics.checkoutPurchaseEvent(7, order, listOf(card), basket, null, null)

        val purchase = sent.single { it.first == "purchase" }.second
        assertEquals("curbside", purchase.getString("order_fulfillment_type"))
        assertEquals(29.42f, purchase.getFloat("value"))
        assertTrue(!purchase.containsKey("shipping"))
        assertEquals("credit card", purchase.getString("payment_type"))
        assertEquals("visa", purchase.getString("credit_card_type"))
        // No gift card is among the payments, so the status reads zero.
        assertEquals("gift cards redeemed: zero", purchase.getString("gift_card_status"))
        val item = purchase.getParcelableArrayList<Bundle>("items")!!.single()
        // Item names lose the ampersand but keep both spaces around it.
        assertEquals("Mac  Cheese", item.getString("item_name"))
        // The reported price is 12.0, the same figure calculateBasketProductsTotal gives for this
        // basket.
        assertEquals(12.0, item.getDouble("price"), 0.0)
        assertEquals(2, item.getInt("quantity"))
        assertEquals("12.0", AnalyticsLogic.calculateBasketProductsTotal(basket))
    }

    @Test
    fun giftCardsLeadThePaymentTypeAndNoCardMeansPaidInStore() {
        val googlePay = GooglePayMethod(CardDetails(CardBrand.AMEX, "0005"))
        val giftCard = GiftCard(1, "6000", null, 10.0)

        // With a gift card present the label names both methods; Google Pay alone is reported by
        // its own name.
        assertEquals("google pay and gift card", AnalyticsLogic.determinePaymentType(listOf(giftCard, googlePay)))
        assertEquals("google pay", AnalyticsLogic.determinePaymentType(listOf(googlePay)))
        // The brand comes from the Google Pay card details, with AMEX written as
        // "americanexpress".
        assertEquals("americanexpress", AnalyticsLogic.determineCreditCardType(listOf(googlePay)))
        // An empty payment list means the order is paid in store.
        assertEquals("payment in store", AnalyticsLogic.determinePaymentType(emptyList()))
    }
}
