/*
 * Declares the HTTP calls for baskets, users, restaurants and orders as Retrofit suspend
 * functions, each a relative path resolved against the base URL of the Retrofit instance that
 * builds it. Basket calls address one existing basket through the basketGuid path segment, while
 * createBasket, createBasketFromOrder and createBasketFromFavorite are the basket calls that take
 * no guid and return a BasketDto. User calls carry the authtoken either as a path segment or as a
 * query parameter. Every function returns a Response wrapper, so a non-2xx status arrives as a
 * value to check rather than a thrown error, while transport failures still throw from the suspend
 * call.
 */
package com.normerio.network.retrofit

import com.normerio.domain.model.Basket
import com.normerio.domain.model.DeliveryAddressesDto
import com.normerio.network.bodyhelpers.AddFavoritesToBasketRequestBody
import com.normerio.network.bodyhelpers.AddHandOffRequestBody
import com.normerio.network.bodyhelpers.AddTimeWantedRequestBody
import com.normerio.network.bodyhelpers.ApplyRewardsBody
import com.normerio.network.bodyhelpers.ContactNumberBody
import com.normerio.network.bodyhelpers.CouponBody
import com.normerio.network.bodyhelpers.CreateBasketFromFavoriteBody
import com.normerio.network.bodyhelpers.CreateUserFavoriteRequestBody
import com.normerio.network.bodyhelpers.CustomFieldBody
import com.normerio.network.bodyhelpers.DefaultAddressBody
import com.normerio.network.bodyhelpers.DeliveryAddressBody
import com.normerio.network.bodyhelpers.PostCreateOrderBody
import com.normerio.network.bodyhelpers.PostRetrieveGiftCardBalanceBody
import com.normerio.network.bodyhelpers.PostSSOLinkedOloUserBody
import com.normerio.network.bodyhelpers.ProductRequestBody
import com.normerio.network.bodyhelpers.SetTipRequestBody
import com.normerio.network.bodyhelpers.SubmitMultiplePaymentOrderBody
import com.normerio.network.bodyhelpers.SubmitSinglePaymentOrderBody
import com.normerio.network.bodyhelpers.UpdateDefaultCreditCardBody
import com.normerio.network.bodyhelpers.ValidateBasketBody
import com.normerio.network.bodyhelpers.VendorIdBody
import com.normerio.network.dto.CategoriesDto
import com.normerio.network.dto.DeliveryAddressDto
import com.normerio.network.dto.RestaurantDto
import com.normerio.network.dto.RestaurantsDtos
import com.normerio.network.dto.UpsellGroupDto
import com.normerio.network.dto.basket.BasketDto
import com.normerio.network.dto.basket.BasketTransferDto
import com.normerio.network.dto.basket.BasketValidationDto
import com.normerio.network.dto.basket.QualifyingRewardsDto
import com.normerio.network.dto.basket.RestaurantCalendarsDto
import com.normerio.network.dto.favorite.AddFavoritesToBasketDto
import com.normerio.network.dto.favorite.FavoritesListDto
import com.normerio.network.dto.menu.MenuModifiersDto
import com.normerio.network.dto.order.RecentOrderDto
import com.normerio.network.dto.order.RecentOrdersDto
import com.normerio.network.dto.payment.AccountsDto
import com.normerio.network.dto.payment.BalanceDto
import com.normerio.network.dto.payment.BillingSchemesDto
import com.normerio.network.dto.user.OloAuthorizationDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Query

interface OloApiClient {

    // baskets
    @POST("baskets/create")
    suspend fun createBasket(@Body vendorId: VendorIdBody): Response<BasketDto>

    @GET("baskets/{basketGuid}")
    suspend fun retrieveBasket(@Path("basketGuid") basketGuid: String): Response<BasketDto>

    /**
     * Adds one product line and answers with the whole updated basket rather than just the new
     * line.
     */
    @POST("baskets/{basketGuid}/products")
    suspend fun addProduct(
        @Path("basketGuid") basketGuid: String,
        @Body product: ProductRequestBody
    ): Response<BasketDto>

    /**
     * basketProductId is a String here but a Long in removeProduct; Retrofit writes either into
     * the URL through its string form.
     */
    @PUT("baskets/{basketGuid}/products/{basketProductId}")
    suspend fun updateProduct(
        @Path("basketGuid") basketGuid: String,
        @Path("basketProductId") basketProductId: String,
        @Body product: ProductRequestBody
    ): Response<BasketDto>

    /**
     * Returns the remaining basket, so the caller gets the new state without a separate
     * retrieveBasket.
     */
    @DELETE("baskets/{basketGuid}/products/{basketProductId}")
    suspend fun removeProduct(
        @Path("basketGuid") basketGuid: String,
        @Path("basketProductId") basketProductId: Long
    ): Response<BasketDto>

    /**
     * The reply is a BasketTransferDto, not a BasketDto, unlike the other basket edits.
     */
    @POST("baskets/{basketGuid}/transfer")
    suspend fun transferBasket(
        @Path("basketGuid") basketGuid: String,
        @Body vendorId: VendorIdBody
    ): Response<BasketTransferDto>

    @PUT("baskets/{basketGuid}/customfields")
    suspend fun submitCustomFields(
        @Path("basketGuid") basketGuid: String,
        @Body customField: CustomFieldBody
    ): Response<BasketDto>

    // orders
    @POST("baskets/createfromorder")
    suspend fun createBasketFromOrder(
        @Query("authtoken") authtoken: String,
        @Body order: PostCreateOrderBody
    ): Response<BasketDto>

    /**
     * The placed order comes back as a RecentOrderDto, the same type retrieveRecentOrderByRef
     * returns.
     */
    @POST("baskets/{basketGuid}/submit/multiplepayments")
    suspend fun submitOrderWithMultiplePayments(
        @Path("basketGuid") basketGuid: String,
        @Body order: SubmitMultiplePaymentOrderBody
    ): Response<RecentOrderDto>

    /**
     * Single-payment counterpart of the call above: different path suffix and body type, same
     * RecentOrderDto result.
     */
    @POST("baskets/{basketGuid}/submit")
    suspend fun submitOrderWithSinglePayment(
        @Path("basketGuid") basketGuid: String,
        @Body order: SubmitSinglePaymentOrderBody
    ): Response<RecentOrderDto>

    /**
     * The result is a BasketValidationDto rather than the basket itself.
     */
    @POST("baskets/{basketGuid}/validate")
    suspend fun validateBasket(
        @Path("basketGuid") basketGuid: String, @Body body: ValidateBasketBody
    ): Response<BasketValidationDto>

    @GET("baskets/{basketGuid}/upsell")
    suspend fun getUpsellItems(@Path("basketGuid") basketGuid: String): Response<UpsellGroupDto>

    //user
    @GET("users/{authtoken}/qualifyingrewards")
    suspend fun retrieveUserQualifyingRewards(
        @Path("authtoken") authtoken: String,
        @Query("vendorid") vendorId: Long
    ): Response<QualifyingRewardsDto>

    @GET("users/{authtoken}/recentorders")
    suspend fun retrieveRecentOrders(@Path("authtoken") authtoken: String): Response<RecentOrdersDto>

    /**
     * Returns a raw ResponseBody that nothing parses, so success shows only in the Response
     * status.
     */
    @DELETE("users/{authtoken}/billingaccounts/{billingAccountId}")
    suspend fun deleteBillingAccount(
        @Path("authtoken") authtoken: String,
        @Path("billingAccountId") billingAccountId: Long
    ): Response<ResponseBody>

    @GET("users/{authtoken}/billingaccounts")
    suspend fun retrieveBillingAccounts(@Path("authtoken") authtoken: String): Response<AccountsDto>

    /**
     * DeliveryAddressesDto comes from the domain model package, unlike the network DTOs most calls
     * here return.
     */
    @GET("users/{authtoken}/userdeliveryaddresses")
    suspend fun retrieveUserDeliveryAddresses(@Path("authtoken") authtoken: String): Response<DeliveryAddressesDto>

    /**
     * Returns only the address now marked default, as a single DeliveryAddressDto, not the whole
     * list.
     */
    @PUT("users/{authtoken}/userdeliveryaddresses/default")
    suspend fun setUserDefaultAddress(
        @Path("authtoken") authtoken: String,
        @Body defaultAddress: DefaultAddressBody
    ): Response<DeliveryAddressDto>

    /**
     * The address id is a String segment, while billing account and favorite ids are Long.
     */
    @DELETE("users/{authtoken}/userdeliveryaddresses/{id}")
    suspend fun deleteDeliveryAddress(
        @Path("authtoken") authtoken: String,
        @Path("id") id: String
    ): Response<ResponseBody>

    /**
     * Like the user deletes, the reply is an unparsed ResponseBody.
     */
    @PUT("users/{authtoken}/creditcards/{billingAccountId}")
    suspend fun updateDefaultCard(
        @Path("authtoken") authtoken: String,
        @Path("billingAccountId") billingAccountId: Long,
        @Body card: UpdateDefaultCreditCardBody
    ): Response<ResponseBody>

    /**
     * The only users call without an authtoken; the body alone identifies the user, and the reply
     * is an OloAuthorizationDto.
     */
    @POST("users/getorcreate")
    suspend fun retrieveSSOLinkedOloUser(
        @Body body: PostSSOLinkedOloUserBody
    ): Response<OloAuthorizationDto>

    /**
     * The reply is parsed straight into the domain Basket model instead of a network DTO, so that
     * model must match the JSON the converter reads.
     */
    @PUT("users/{authtoken}/contactdetails")
    suspend fun updateContactNumber(
        @Path("authtoken") authtoken: String,
        @Body contactNumber: ContactNumberBody
    ): Response<Basket>


    /**
     * Reading and creating favorites both return the full FavoritesListDto.
     */
    @GET("users/{authtoken}/faves")
    suspend fun retrieveUserFavorites(@Path("authtoken") authtoken: String): Response<FavoritesListDto>

    @POST("users/{authtoken}/faves")
    suspend fun createUserFavorite(@Path("authtoken") authtoken: String, @Body favorite: CreateUserFavoriteRequestBody): Response<FavoritesListDto>

    @DELETE("users/{authtoken}/faves/{idForDeletion}")
    suspend fun deleteUserFavorite(@Path("authtoken") authtoken: String, @Path("idForDeletion") idForDeletion: Long): Response<ResponseBody>

    //vendor
    @GET("restaurants/{restaurant_id}/menu")
    suspend fun getMenu(@Path("restaurant_id") restaurantId: Long): Response<CategoriesDto>

    /**
     * The static includePrivate=true query is part of the relative URL itself, so only {id} is
     * filled; getRestaurant below sends the same request without it.
     */
    @GET("restaurants/{id}?includePrivate=true")
    suspend fun getPrivateRestaurant(@Path("id") vendorId: Long): Response<RestaurantDto>

    @GET("restaurants/{id}")
    suspend fun getRestaurant(@Path("id") vendorId: Long): Response<RestaurantDto>

    @GET("products/{productId}/modifiers")
    suspend fun getMenuModifiers(@Path("productId") productId: Long): Response<MenuModifiersDto>

    /**
     * Numbers are written in their string form, so latitude 40.5 goes out as lat=40.5; the
     * calendar start and end strings pass through unchanged, so the caller must format them as the
     * server expects.
     */
    @GET("restaurants/near")
    suspend fun getNearByRestaurants(
        @Query("lat") latitude: Double,
        @Query("long") longitude: Double,
        @Query("radius") radius: Float,
        @Query("limit") limit: Int,
        @Query("calendarstart") start: String,
        @Query("calendarend") end: String
    ): Response<RestaurantsDtos>

    /**
     * from and to are likewise sent unchanged as query strings.
     */
    @GET("restaurants/{restaurant_id}/calendars")
    suspend fun getCalendars(
        @Path("restaurant_id") restaurantId: Long,
        @Query("from") from: String,
        @Query("to") to: String
    ): Response<RestaurantCalendarsDto>

    /**
     * Sends only position and limit, with no radius or calendar range.
     */
    @GET("restaurants/deliveringto")
    suspend fun getRestaurantsWithDelivery(
        @Query("lat") latitude: Double,
        @Query("long") longitude: Double,
        @Query("limit") limit: Int
    ): Response<RestaurantsDtos>

    /**
     * PUT sets the wanted time from the body and removeTimeWanted deletes it at the same path;
     * both return the updated basket.
     */
    @PUT("baskets/{basketGuid}/timewanted")
    suspend fun addTimeWanted(
        @Path("basketGuid") basketGuid: String,
        @Body timeWanted: AddTimeWantedRequestBody
    ): Response<BasketDto>

    @DELETE("baskets/{basketGuid}/timewanted")
    suspend fun removeTimeWanted(@Path("basketGuid") basketGuid: String): Response<BasketDto>

    @PUT("baskets/{basketGuid}/deliverymode")
    suspend fun addHandOff(
        @Path("basketGuid") basketGuid: String,
        @Body handOff: AddHandOffRequestBody
    ): Response<BasketDto>

    /**
     * The authtoken travels as a query parameter here, while the users paths carry it in the path.
     */
    @PUT("baskets/{basketGuid}/deliveryaddress")
    suspend fun addDeliveryAddress(
        @Path("basketGuid") basketGuid: String,
        @Body deliveryAddress: DeliveryAddressBody,
        @Query("authtoken") authtoken: String
    ): Response<BasketDto>

    /**
     * Same path, body type and authtoken query as addDeliveryAddress, so any difference between
     * the two requests comes only from the DeliveryAddressBody fields the caller fills.
     */
    @PUT("baskets/{basketGuid}/deliveryaddress")
    suspend fun addDeliveryAddressById(
        @Path("basketGuid") basketGuid: String,
        @Body deliveryAddress: DeliveryAddressBody,
        @Query("authtoken") authtoken: String
    ): Response<BasketDto>

    /**
     * Shares its path with removeCoupon, which differs by using DELETE with no body.
     */
    @PUT("baskets/{basketGuid}/coupon")
    suspend fun applyCoupon(
        @Path("basketGuid") basketGuid: String,
        @Body coupon: CouponBody
    ): Response<BasketDto>

    @DELETE("baskets/{basketGuid}/coupon")
    suspend fun removeCoupon(@Path("basketGuid") basketGuid: String): Response<BasketDto>

    @GET("baskets/{basketGuid}/billingschemes")
    suspend fun retrieveBillingSchemes(
        @Path("basketGuid") basketGuid: String
    ): Response<BillingSchemesDto>

    /**
     * billingSchemeId is a String path segment; the balance comes back as a BalanceDto.
     */
    @POST("baskets/{basketGuid}/billingschemes/{billingSchemeId}/retrievebalance")
    suspend fun retrieveGiftCardBalance(
        @Path("basketGuid") basketGuid: String,
        @Path("billingSchemeId") billingSchemeId: String,
        @Body body: PostRetrieveGiftCardBalanceBody
    ): Response<BalanceDto>

    /**
     * Looks up an order by its guid alone, with no basket or authtoken.
     */
    @GET("orders/{orderGuid}")
    suspend fun retrieveRecentOrderByRef(@Path("orderGuid") recentOrderGuid: String): Response<RecentOrderDto>

    @POST("baskets/createfromfave")
    suspend fun createBasketFromFavorite(
        @Body body: CreateBasketFromFavoriteBody,
        @Query("authtoken") authToken: String?
    ): Response<BasketDto>

    /**
     * The same null rule applies to authToken; the reply is an AddFavoritesToBasketDto rather than
     * the basket.
     */
    @POST("baskets/{basketGUID}/products/byfave")
    suspend fun addFavoritesToCurrentBasket(
        @Path("basketGUID") basketGUID: String,
        @Query("authtoken") authToken: String?,
        @Body favorites: AddFavoritesToBasketRequestBody
    ): Response<AddFavoritesToBasketDto>

    /**
     * Rewards are applied by reference through the body, while removeBasketRewards removes one by
     * its numeric rewardId in the path.
     */
    @PUT("baskets/{basketGuid}/loyaltyrewards/byref")
    suspend fun applyRewardsToBasket(
        @Path("basketGuid") basketGuid: String,
        @Body rewards: ApplyRewardsBody
    ): Response<BasketDto>

    @PUT("baskets/{basketGuid}/tip")
    suspend fun setTip(
        @Path("basketGuid") basketGuid: String,
        @Body tip: SetTipRequestBody
    ): Response<BasketDto>

    @DELETE("baskets/{basketGuid}/loyaltyrewards/{rewardId}")
    suspend fun removeBasketRewards(
        @Path("basketGuid") basketGuid: String,
        @Path("rewardId") rewardId: Long
    ): Response<BasketDto>
}
