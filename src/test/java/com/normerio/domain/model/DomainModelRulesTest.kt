/*
 * Checks pure domain rules with inputs built inline: converting a Restaurant to a
 * CompactRestaurant and formatting its address, detecting a card brand from the number, matching
 * calendar types to hand-offs, formatting prices and typing option groups. No Android or network
 * setup is involved.
 */
package com.normerio.domain.model

import com.normerio.domain.logic.CreditCardType
import com.normerio.domain.model.productdetail.OptionGroupType
import com.normerio.domain.util.formatMoney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DomainModelRulesTest {
    /**
     * The arguments are positional; the tests read only the id, the name, the address parts and
     * the flags.
     */
    private val restaurant = Restaurant(
        7L, "Example Grill", "1 Main St", null, "Springfield", "IL", "62701", "555-0100",
        39.8, -89.6, 1.5, "grill-7", true, true, true, false, true, true, 3, -6.0,
    )

    @Test
    fun compactRestaurantCarriesTheRestaurantAndWhatTheAppKnows() {
        val compact = restaurant.toCompactRestaurant(isReservationSupported = true, isPrivateRestaurant = true)

        assertEquals("Example Grill", compact.storeName)
        assertEquals(7L, compact.id)
        assertEquals(true, compact.isAvailable)
        // The two flags passed to toCompactRestaurant are set, while isWineDinnerSupported is not
        // passed and comes out false.
        assertTrue(compact.isReservationSupported && compact.isPrivateRestaurant && !compact.isWineDinnerSupported)
        assertEquals("1 Main St, Springfield, IL 62701", compact.toAddressComplete())
        assertTrue(isValidAddressAndStoreName(compact))
        // A zip made only of a space counts as missing.
        assertFalse(isValidAddressAndStoreName(compact.copy(zip = " ")))
    }

    @Test
    fun creditCardBrandComesFromTheLeadingDigits() {
        fun type(number: String) = CreditCard(number, "123", 30, 1, "62701", false).cardType()

        // Spaces inside the number are accepted. The prefixes 4, 37, 2221 and 6011 each map to a
        // brand, and 3530 maps to none.
        assertEquals(CreditCardType.VISA, type("4111 1111 1111 1111"))
        assertEquals(CreditCardType.AMEX, type("371449635398431"))
        assertEquals(CreditCardType.MASTER, type("2221000000000009"))
        assertEquals(CreditCardType.DISCOVER, type("6011111111111117"))
        assertNull(type("3530111333300000"))
        // from matches the lower-case name and returns null for null.
        assertEquals(CreditCardType.MASTER, CreditCardType.from("mastercard"))
        assertNull(CreditCardType.from(null))
    }

    @Test
    fun calendarTypeMatchesItsHandOff() {
        // areSame matches the calendar type "CurbsidePickup" to CURBSIDE, but does not match
        // "business" to PICKUP.
        assertTrue("CurbsidePickup".areSame(HandOffType.CURBSIDE))
        assertFalse("business".areSame(HandOffType.PICKUP))
        assertEquals("curbside", HandOffType.CURBSIDE.toDeliveryMode())
    }

    @Test
    fun pricesAreFormattedForAnalyticsAndForDisplay() {
        // Analytics prices keep two decimals with no symbol, while display prices add a dollar
        // sign, for both Double and Float.
        assertEquals("79.80", formatPriceAnalytics(79.8f))
        assertEquals("$13.50", formatMoney(13.5))
        assertEquals("$0.00", 0f.formatMoney())
    }

    @Test
    fun optionGroupTypeFollowsTheGroup() {
        fun type(description: String, maxSelects: String?) =
            OptionGroupType.from(OptionGroup(1L, description, emptyList(), maxSelects = maxSelects))

        // A description naming a temperature wins. Otherwise a max of one gives radio buttons, and
        // no max gives check boxes.
        assertEquals(OptionGroupType.Temperature, type("Choose a Temperature", "1"))
        assertEquals(OptionGroupType.RadioButton, type("Choose a side", "1"))
        assertEquals(OptionGroupType.CheckBox, type("Add toppings", null))
    }
}
