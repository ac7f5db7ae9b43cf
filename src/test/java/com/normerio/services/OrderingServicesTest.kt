/*
 * Runs the ordering services against the API client from OloStandIn: restaurant search, menus and
 * modifiers, gift card balance, favorites, recent orders and unknown ids. Every service shares the
 * one api client, so baskets, favorites and orders a test creates through api are what the
 * services read back in that test. The same OloAuthorizationServiceImpl is given to
 * MenuServiceImpl and also called directly, so the token that authorize returns is the session
 * that getUserFavorites and getRecentOrdersFlow run under. Each test gets a fresh instance and its
 * own server, which is closed afterwards.
 */
package com.normerio.services

import com.auth0.android.result.UserProfile
import com.google.android.gms.maps.model.LatLng
import com.normerio.domain.logic.isCurrentOrder
import com.normerio.domain.model.UserCredentials
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.network.bodyhelpers.VendorIdBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.MenuRepo
import com.normerio.repo.OloAuthorizationRepo
import com.normerio.repo.PaymentRepo
import com.normerio.repo.ProductsRepo
import com.normerio.repo.RestaurantRepo
import com.normerio.stubs.OloStandIn
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderingServicesTest {
    private val standIn = OloStandIn()
    private val api = standIn.apiClient()
    /**
     * FirebaseServiceImpl gets a network monitor whose flow is fixed at true, so it always sees a
     * connection.
     */
    private val firebase = FirebaseServiceImpl(object : NetworkMonitorService {
        override fun isNetworkConnected() = MutableStateFlow(true)
    })
    private val restaurants = RestaurantServiceImpl(RestaurantRepo(api), firebase)
    private val oloAuthorization = OloAuthorizationServiceImpl(OloAuthorizationRepo(api))
    private val menus = MenuServiceImpl(MenuRepo(api), oloAuthorization)

    /**
     * Closes the OloStandIn after every test, so no server outlives its test instance.
     */
    @After
    fun stop() = standIn.close()

    @Test
    fun menuOfTheNearestRestaurant() = runBlocking {
        val today = LocalDate.now()
        // The window runs from today to six days later inclusive, so the first restaurant is
        // expected to have seven calendar ranges: today plus six.
        val near = (restaurants.fetchNearbyRestaurants(LatLng(40.75, -73.99), true, today, today.plusDays(6)) as ApiResult.Success).data

        // Results are expected nearest first: 101 at 0.46, then 102 at 2.08.
        assertEquals(listOf(101L, 102L), near.map { it.id })
        assertEquals(listOf(0.46, 2.08), near.map { it.distance })
        assertEquals("1-101", near[0].extRef)
        assertEquals(7, near[0].calendars!!.single().ranges.size)
        val menu = (menus.getMenu(vendorId = near[0].id) as ApiResult.Success).data
        assertEquals(listOf("Pasta", "Drinks"), menu.categories.map { it.name })
        // getAllCategories is expected to equal the menu that getMenu just returned, so it is read
        // only after getMenu has run.
        assertEquals(menu, menus.getAllCategories())
        val groups = (ProductsServiceImpl(ProductsRepo(api)).getMenuModifiers(menu.categories[0].products[0].id) as ApiResult.Success).data.optionGroups!!
        // Pairs each option group's description with the ids of its preselected options; only Size
        // has one, option 211.
        assertEquals(listOf("Size" to listOf(211L), "Add protein" to emptyList(), "Sauce temperature" to emptyList()), groups.map { g -> g.description to g.options!!.filter { it.preSelected == true }.map { it.id } })
    }

    @Test
    fun giftCardBalanceForTheActiveBasket() = runBlocking {
        val basketGuid = api.createBasket(VendorIdBody(101)).body()!!.id
        // The lambda hands PaymentServiceImpl the guid of the basket created just above for vendor
        // 101.
        val payments = PaymentServiceImpl(PaymentRepo(api)) { basketGuid }

        val balance = (payments.retrieveGiftCardBalance("6006491000000001", "1234") as ApiResult.Success).data

        assertEquals(25.0, balance.balance!!, 0.0)
        // A successful balance lookup leaves that card in inFlightGiftCards.
        assertEquals(listOf("6006491000000001"), payments.inFlightGiftCards().value.map { it.cardNumber })
    }

    @Test
    fun favoritesOfTheSignedInUser() = runBlocking {
        // Before any authorize call, the favorites flow is expected to end in Failure.
        assertTrue(menus.getUserFavorites().toList().last() is FavoritesLoadState.Failure)
        val profile = UserProfile("u1", "Ann Lee", null, null, "ann@example.com", true, "Lee", null, null, null, null, null, "Ann")
        val authToken = (oloAuthorization.authorize(UserCredentials("access-1", profile)) as ApiResult.Success).data
        val basketGuid = api.createBasket(VendorIdBody(102)).body()!!.id
        // The favorite is saved from a basket at vendor 102, which is the vendorId the Success
        // state must report.
        api.createUserFavorite(authToken, CreateUserFavoriteRequestBody(basketGuid, "Friday", false))

        val states = menus.getUserFavorites().toList()

        assertEquals(FavoritesLoadState.Loading, states.first())
        assertEquals(listOf("Friday" to 102L), (states.last() as FavoritesLoadState.Success).favorites.map { it.name to it.vendorId })
    }

    @Test
    fun recentOrdersOfTheSignedInUser() = runBlocking {
        val profile = UserProfile("u2", null, null, null, null, true, null, null, null, null, null, null, null)
        val authToken = (oloAuthorization.authorize(UserCredentials("access-2", profile)) as ApiResult.Success).data
        val basketGuid = api.createBasket(VendorIdBody(101)).body()!!.id
        // The product, validation and cash submission go through api in that order, and the
        // submission carries authToken from the authorize call above.
        api.addProduct(basketGuid, com.normerio.network.bodyhelpers.ProductRequestBody(1002, 2, "232"))
        api.validateBasket(basketGuid, com.normerio.network.bodyhelpers.ValidateBasketBody(false))
        api.submitOrderWithSinglePayment(basketGuid, com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody("cash", "user", authToken))

        val order = (menus.getRecentOrdersFlow().toList().last() as RecentOrdersState.Success).recentOrders.single()

        assertEquals(101L, order.vendorID)
        assertEquals(31.0, order.subTotal!!, 0.0)
        // The order that was just submitted counts as current under isCurrentOrder.
        assertTrue(order.isCurrentOrder())
    }

    @Test
    fun unknownRestaurantIsAFailure() = runBlocking {
        // An unknown vendor id gives an OloError with number 100, and getMenu for the same id also
        // fails.
        val failure = restaurants.fetchRestaurant(999) as ApiResult.Failure.OloError
        assertEquals(100, failure.number)
        assertTrue(menus.getMenu(999) is ApiResult.Failure)
    }
}
