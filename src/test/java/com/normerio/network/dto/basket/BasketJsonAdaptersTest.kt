/*
 * Checks how Moshi adapters from a builder with no factories added read and write basket DTOs and
 * the waitlist share body. The tests cover four cases: an exact round trip of ItemDto under the
 * back end's key names, the error raised when a required key is missing, absent keys versus
 * explicit nulls, and a default for a boolean that the JSON leaves out. Every test takes its
 * adapter from the one shared moshi instance.
 */
package com.normerio.network.dto.basket

import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasketJsonAdaptersTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun itemReadsAndWritesTheBackEndsNames() {
        val adapter = moshi.adapter(ItemDto::class.java)
        val json = """{"id":7,"name":"Bread","cost":"1.50","shortdescription":"Warm","minquantity":1,"maxquantity":9}"""

        val item = adapter.fromJson(json)!!

        // The positional arguments show the constructor order: id, name, cost, shortdescription,
        // minquantity, maxquantity.
        assertEquals(ItemDto(7, "Bread", "1.50", "Warm", 1, 9), item)
        assertEquals(json, adapter.toJson(item))
    }

    @Test
    fun itemWithoutARequiredKeyNamesIt() {
        val error = assertThrows(JsonDataException::class.java) {
            // The only key left out is maxquantity, so the error message has to name that key.
            moshi.adapter(ItemDto::class.java).fromJson("""{"id":7,"name":"Bread","cost":"1","shortdescription":"x","minquantity":1}""")
        }
        assertTrue(error.message!!.contains("maxquantity"))
    }

    @Test
    fun absentKeysTakeTheirDefaultsAndPresentNullsStayNull() {
        assertEquals(CouponDto("SAVE", null), moshi.adapter(CouponDto::class.java).fromJson("""{"couponcode":"SAVE"}"""))
        // The unknown key "x" is skipped, and FeeDto's absent second field falls back to its null
        // default.
        assertEquals(FeeDto(2.5f, null, "n"), moshi.adapter(FeeDto::class.java).fromJson("""{"amount":2.5,"note":"n","x":[1]}"""))
        // The constructor takes the "end" value first and the "start" value second, so swapping
        // the JSON values would fail this check even though both keys are read.
        assertEquals(DateRangeDto("22:00", "11:00", "Monday"),
            moshi.adapter(DateRangeDto::class.java).fromJson("""{"start":"11:00","end":"22:00","weekday":"Monday"}"""))
    }

    @Test
    fun waitlistShareBodyDefaultsPromotionsWhenAbsent() {
        val adapter = moshi.adapter(ShareWaitlistBody::class.java)
        val json = """{"conceptId":1,"unitId":2,"arriveTime":null,"email":"a@b.c","firstName":"A","lastName":"B",""" +
            """"mobileNumber":"555","partySize":4,"reservationDate":"2026-12-17","specialOccasion":null,"occasion":"Birthday",""" +
            """"shareEmails":"c@d.e","shareMessage":"Join us"}"""

        val body = adapter.fromJson(json)!!

        // The JSON has no receivePromotions key, so the value comes from the class default, false.
        assertEquals(false, body.receivePromotions)
        assertEquals(4, body.partySize)
        // Writing and reading back a body with true must keep true, so the default never overrides
        // a value that is present.
        assertEquals(body.copy(receivePromotions = true), adapter.fromJson(adapter.toJson(body.copy(receivePromotions = true))))
    }
}
