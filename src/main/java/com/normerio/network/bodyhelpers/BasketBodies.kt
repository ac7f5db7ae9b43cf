/*
 * Each class is a request body that Moshi writes as one JSON object. An @Json name sets the key,
 * mostly the lowercase form of the property, and other properties go out under their own names.
 * Many keys match those the DTOs read, such as deliverymode and couponcode.
 */
package com.normerio.network.bodyhelpers

import com.squareup.moshi.Json

// Request bodies of the ordering back end's basket, order and user calls.

data class VendorIdBody(@Json(name = "vendorid") val vendorId: Long)

/** options is the chosen option ids joined by commas. */
data class ProductRequestBody(
    @Json(name = "productid") val productId: Long,
    val quantity: Int,
    val options: String,
    @Json(name = "specialinstructions") val specialInstructions: String? = null
)

data class SetTipRequestBody(val amount: Double)

/**
 * checkupsell is non-null, so it goes out as true or false.
 */
data class ValidateBasketBody(@Json(name = "checkupsell") val checkUpsell: Boolean)

/**
 * deliveryMode is sent as given, under the key that BasketDto reads back.
 */
data class AddHandOffRequestBody(@Json(name = "deliverymode") val deliveryMode: String)

/**
 * The wanted time goes as five integers with no zone or seconds; ismanualfire stays false unless
 * the caller sets it.
 */
data class AddTimeWantedRequestBody(
    val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int,
    @Json(name = "ismanualfire") val isManualFire: Boolean = false
)

/**
 * couponcode is also the key that CouponDto reads back.
 */
data class CouponBody(@Json(name = "couponcode") val couponCode: String)

/**
 * membershipid and each reference match QualifyingRewardDto's fields of those names.
 */
data class ApplyRewardsBody(
    @Json(name = "membershipid") val membershipId: Long,
    val references: List<String>
)

data class ContactNumberBody(@Json(name = "contactnumber") val contactNumber: String)

/**
 * id is a CustomFieldDto id from the basket.
 */
data class CustomFieldBody(val id: Long, val value: String)

data class CreateBasketFromFavoriteBody(@Json(name = "faveid") val faveId: Long)

data class AddFavoritesToBasketRequestBody(@Json(name = "faveids") val faveIds: List<Long>)

/**
 * basketId is a String, like BasketDto.id.
 */
data class CreateUserFavoriteRequestBody(
    @Json(name = "basketid") val basketId: String,
    val description: String,
    @Json(name = "isdefault") val isDefault: Boolean
)

data class DefaultAddressBody(@Json(name = "addressid") val addressId: Long)

/**
 * Shares its keys with DeliveryAddressDto; id and the other nullable fields may stay null, and
 * isdefault defaults to false.
 */
data class DeliveryAddressBody(
    val id: Long? = null,
    val building: String? = null,
    @Json(name = "streetaddress") val streetAddress: String,
    val city: String,
    @Json(name = "zipcode") val zipCode: String,
    @Json(name = "phonenumber") val phoneNumber: String? = null,
    @Json(name = "specialinstructions") val specialInstructions: String? = null,
    @Json(name = "isdefault") val isDefault: Boolean = false
)

/**
 * id is the basket's String id; ignoreUnavailableProducts has no default.
 */
data class PostCreateOrderBody(
    val id: String,
    @Json(name = "ignoreunavailableproducts") val ignoreUnavailableProducts: Boolean
)

/**
 * pin has no default, so callers must pass it, even when it is null.
 */
data class PostRetrieveGiftCardBalanceBody(
    @Json(name = "cardnumber") val cardNumber: String,
    val pin: String?
)

/**
 * The profile fields are nullable but have no defaults, so callers pass each one.
 */
data class PostSSOLinkedOloUserBody(
    val provider: String,
    @Json(name = "providertoken") val providerToken: String,
    @Json(name = "firstname") val firstName: String?,
    @Json(name = "lastname") val lastName: String?,
    @Json(name = "emailaddress") val emailAddress: String?,
    @Json(name = "contactnumber") val contactNumber: String?
)

data class UpdateDefaultCreditCardBody(@Json(name = "isdefault") val isDefault: Boolean)

/**
 * usertype is "user" with authtoken, or "guest" with the name and contact fields; token is the
 * payment provider's id for a card paid with "creditcard".
 */
data class SubmitSinglePaymentOrderBody(
    @Json(name = "billingmethod") val billingMethod: String,
    @Json(name = "usertype") val userType: String,
    @Json(name = "authtoken") val authToken: String? = null,
    @Json(name = "billingaccountid") val billingAccountId: Long? = null,
    val token: String? = null,
    @Json(name = "firstname") val firstName: String? = null,
    @Json(name = "lastname") val lastName: String? = null,
    @Json(name = "emailaddress") val emailAddress: String? = null,
    @Json(name = "contactnumber") val contactNumber: String? = null
)

/**
 * Payment is split over billingAccounts, so the method and the amounts sit in each entry.
 */
data class SubmitMultiplePaymentOrderBody(
    @Json(name = "usertype") val userType: String,
    @Json(name = "authtoken") val authToken: String? = null,
    @Json(name = "firstname") val firstName: String? = null,
    @Json(name = "lastname") val lastName: String? = null,
    @Json(name = "emailaddress") val emailAddress: String? = null,
    @Json(name = "contactnumber") val contactNumber: String? = null,
    @Json(name = "billingaccounts") val billingAccounts: List<BillingAccountBody>
)

/**
 * amount and tipPortion are required; the account is named by billingAccountId, billingSchemeId or
 * token, each of them optional.
 */
data class BillingAccountBody(
    @Json(name = "billingmethod") val billingMethod: String,
    val amount: Double,
    @Json(name = "tipportion") val tipPortion: Double,
    @Json(name = "billingaccountid") val billingAccountId: Long? = null,
    @Json(name = "billingschemeid") val billingSchemeId: Long? = null,
    val token: String? = null
)
