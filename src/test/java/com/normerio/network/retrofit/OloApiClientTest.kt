/*
 * Exercises the Olo ordering client exactly as the app's providers assemble it (Moshi, the OkHttp
 * client with auth, logging and IO-exception interceptors, then Retrofit), pointed at an
 * OloStandIn server. Each request runs through safeApiCall, so a test sees an ApiResult instead of
 * a raw Response. The tests walk real flows: browsing the menu, building, tipping, validating and
 * submitting a basket, coupons and gift cards, reordering, and two failure kinds. Logger lines and
 * reported exceptions collect in one list that the tests inspect.
 */
package com.normerio.network.retrofit

import com.normerio.domain.model.TimeMode
import com.normerio.network.bodyhelpers.AddTimeWantedRequestBody
import com.normerio.network.bodyhelpers.CouponBody
import com.normerio.network.bodyhelpers.CreateBasketFromFavoriteBody
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.network.bodyhelpers.PostCreateOrderBody
import com.normerio.network.bodyhelpers.PostSSOLinkedOloUserBody
import com.normerio.network.bodyhelpers.PostRetrieveGiftCardBalanceBody
import com.normerio.network.bodyhelpers.ProductRequestBody
import com.normerio.network.bodyhelpers.SetTipRequestBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.bodyhelpers.ValidateBasketBody
import com.normerio.network.bodyhelpers.VendorIdBody
import com.normerio.network.interceptors.AuthIOExceptionInterceptor
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.OloAuthInterceptor
import com.normerio.services.environment
import com.normerio.stubs.OloStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class OloApiClientTest {
    private val standIn = OloStandIn()
    /**
     * This list receives both the LoggerInterceptor's lines and the "reported: ..." messages from
     * AuthIOExceptionInterceptor.
     */
    private val logs = mutableListOf<String>()
    private val api = client { "test-key" }

    /**
     * The API key is a supplier so that one test can build a client whose key lookup throws.
     */
    private fun client(apiKey: () -> String) = provideOloApiClient(
        provideOloRetrofit(
            provideMoshi(),
            provideOloOkHttpClient(
                provideBasicOkHttpClient(),
                OloAuthInterceptor(apiKey, { "device-1" }),
                LoggerInterceptor { logs += it },
                AuthIOExceptionInterceptor { logs += "reported: ${it.message}" }
            ),
            standIn.environment()
        )
    )

    @After
    fun stop() = standIn.close()

    /**
     * Blocks on the suspend call and wraps it with safeApiCall, returning whichever ApiResult it
     * produced.
     */
    private fun <T> call(block: suspend () -> Response<T>) = runBlocking { safeApiCall(block) }
    /**
     * The cast throws when the result is a Failure, so any unexpected failure fails the test at
     * that call.
     */
    private fun <T> ok(block: suspend () -> Response<T>) = (call(block) as ApiResult.Success).data

    @Test
    fun menuOfTheNearestRestaurant() {
        // Dates are passed as yyyyMMdd strings; 10f and 5 are the search radius and the result
        // limit, in the order the API declares them.
        val near = ok { api.getNearByRestaurants(40.75, -73.99, 10f, 5, "20261217", "20261218") }.restaurants

        assertEquals(listOf(101L, 102L), near.map { it.id })
        // Calendar range starts come back as "yyyyMMdd HH:mm" strings, one per requested day.
        assertEquals(listOf("20261217 11:00", "20261218 11:00"), near[0].calendars!!.calendar[0].ranges.map { it.start })
        val menu = ok { api.getMenu(near[0].id) }
        assertEquals(listOf("Pasta", "Drinks"), menu.categories.map { it.name })
        assertEquals(listOf("Size", "Add protein", "Sauce temperature"), ok { api.getMenuModifiers(menu.categories[0].products[0].id) }.optionGroups.map { it.description })
    }

    @Test
    fun basketFromCreationToSubmittedOrder() {
        // Every later call addresses the basket by the id returned here.
        val guid = ok { api.createBasket(VendorIdBody(101)) }.id
        // Modifier options are sent as one comma-separated string of option ids.
        ok { api.addProduct(guid, ProductRequestBody(1001, 2, "212,221")) }
        val added = ok { api.addProduct(guid, ProductRequestBody(2001, 1, "")) }
        // The second product is the drink just added, so removing it leaves only the pasta line.
        val basket = ok { api.removeProduct(guid, added.products[1].id) }
        val tipped = ok { api.setTip(guid, SetTipRequestBody(3.0)) }
        val validation = ok { api.validateBasket(guid, ValidateBasketBody(false)) }
        val order = ok { api.submitOrderWithSinglePayment(guid, SubmitSinglePaymentOrderBody("cash", "guest")) }

        assertEquals(TimeMode.ASAP, basket.timeMode)
        assertEquals(listOf(47.0), basket.products.map { it.totalCost }) // (14.5 + 4 + 5) x 2
        assertEquals(47.0 + 4.17 + 3.0, tipped.total, 0.001)
        assertEquals(tipped.total, validation.total, 0.001)
        assertEquals(listOf("Fettuccine Alfredo"), order.products.map { it.name })
        assertEquals(tipped.total, ok { api.retrieveRecentOrderByRef(order.id) }.total, 0.001)
        // The logged header carries this masked value instead of the API key.
        assertTrue(logs.any { "Authorization: ██" in it })
    }

    @Test
    fun bagExtrasChangeTheBasket() {
        val guid = ok { api.createBasket(VendorIdBody(101)) }.id
        ok { api.addProduct(guid, ProductRequestBody(1002, 1, "231")) }

        // Asking for 2026-12-18 19:30 switches the basket to ADVANCE mode and stores the time as
        // "20261218 19:30".
        val later = ok { api.addTimeWanted(guid, AddTimeWantedRequestBody(2026, 12, 18, 19, 30)) }
        val couponed = ok { api.applyCoupon(guid, CouponBody("save10")) }

        assertEquals(TimeMode.ADVANCE to "20261218 19:30", later.timeMode to later.timeWanted)
        assertEquals(1.2 to 11.76, couponed.discount to couponed.total) // 12 - 10% + tax 0.96
        assertEquals(listOf(1001L, 2001L), ok { api.getUpsellItems(guid) }.groups.flatMap { g -> g.items.map { it.id } })
        // The gift card scheme is picked by type, and its numeric id is sent as a string in the
        // balance request.
        val giftCard = ok { api.retrieveBillingSchemes(guid) }.billingSchemes.single { it.type == "giftcard" }
        assertEquals(25.0, ok { api.retrieveGiftCardBalance(guid, giftCard.id.toString(), PostRetrieveGiftCardBalanceBody("6006491000000001", "1234")) }.balance, 0.0)
        // An unknown coupon code comes back as OloError, not as a thrown exception.
        assertTrue(call { api.applyCoupon(guid, CouponBody("NOPE")) } is ApiResult.Failure.OloError)
    }

    @Test
    fun reorderARecentOrderAndAFavorite() {
        // The SSO-linked user's auth token is what ties the favourite and the order to that user.
        val token = ok { api.retrieveSSOLinkedOloUser(PostSSOLinkedOloUserBody("auth0", "provider-1", "Ann", "Lee", "ann@example.com", null)) }.authToken
        val guid = ok { api.createBasket(VendorIdBody(102)) }.id
        ok { api.addProduct(guid, ProductRequestBody(1001, 1, "211,222")) }
        val faves = ok { api.createUserFavorite(token, CreateUserFavoriteRequestBody(guid, "Usual", false)) }.faves
        ok { api.validateBasket(guid, ValidateBasketBody(false)) }
        ok { api.submitOrderWithSinglePayment(guid, SubmitSinglePaymentOrderBody("cash", "user", authToken = token)) }

        val recent = ok { api.retrieveRecentOrders(token) }.orders.single()
        val fromOrder = ok { api.createBasketFromOrder(token, PostCreateOrderBody(recent.id, true)) }
        val fromFave = ok { api.createBasketFromFavorite(CreateBasketFromFavoriteBody(faves.single().id), token) }

        assertEquals(listOf(21.75), fromOrder.products.map { it.totalCost })
        // A basket rebuilt from the favourite must hold the same products and prices as one
        // rebuilt from the order.
        assertEquals(fromOrder.products.map { it.name to it.totalCost }, fromFave.products.map { it.name to it.totalCost })
        assertEquals(102L, fromFave.vendorId)
    }

    @Test
    fun unknownProductIsAnOloFailure() {
        val guid = ok { api.createBasket(VendorIdBody(101)) }.id

        // 9999 is not on vendor 101's menu, so the add is refused.
        val failure = call { api.addProduct(guid, ProductRequestBody(9999, 1, "")) } as ApiResult.Failure.OloError

        assertEquals(200, failure.number)
        assertEquals("Product 9999 is not on the menu", failure.message)
    }

    @Test
    fun aRequestThatCannotBeSignedIsANetworkFailure() {
        // The key supplier throws while the request is being signed; AuthIOExceptionInterceptor
        // reports the message, and the call ends as NetworkFailure.
        val failure = call { client { error("no API key") }.getMenu(101) }

        assertTrue(failure is ApiResult.Failure.NetworkFailure)
        assertTrue("reported: no API key" in logs)
    }
}
