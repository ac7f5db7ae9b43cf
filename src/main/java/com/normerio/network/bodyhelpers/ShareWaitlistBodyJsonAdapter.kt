/*
 * Converts ShareWaitlistBody to and from JSON with Moshi. fromJson reads the object's keys in any
 * order into nullable locals. It enforces the non-null and presence rules and records in a bitmask
 * which defaulted parameters arrived. When both defaulted parameters were seen, it calls the
 * constructor directly; otherwise it looks up, caches and calls the Kotlin synthetic defaults
 * constructor by reflection. toJson writes every property under its own name in declaration order.
 */
package com.normerio.network.bodyhelpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ShareWaitlistBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShareWaitlistBody>() {
    /**
     * Key order here must match the when branches in fromJson, because selectName returns the
     * index of the matched name, or -1 for an unknown one.
     */
    @Suppress("ktlint:standard:property-naming")
    private val options: JsonReader.Options = JsonReader.Options.of("conceptId", "unitId", "arriveTime", "email", "firstName", "lastName", "mobileNumber", "partySize", "receivePromotions", "reservationDate", "specialOccasion", "occasion", "shareEmails", "shareMessage")

    /**
     * The third argument is the property name Moshi uses in error messages; the same adapter also
     * serves unitId and partySize.
     */
    @Suppress("ktlint:standard:property-naming")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "conceptId")

    /**
     * Reads arriveTime as whatever untyped JSON value arrives, such as a map, list, string,
     * number, boolean or null.
     */
    @Suppress("ktlint:standard:property-naming")
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "arriveTime")

    /**
     * Shared by all seven required String properties; the callers turn a JSON null read through it
     * into unexpectedNull.
     */
    @Suppress("ktlint:standard:property-naming")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    @Suppress("ktlint:standard:property-naming")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "receivePromotions")

    /**
     * Used for specialOccasion and occasion, which keep a JSON null as null instead of throwing,
     * matching their nullable types.
     */
    @Suppress("ktlint:standard:property-naming")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "specialOccasion")

    /**
     * Capacity 39 is exactly the length of GeneratedJsonAdapter(ShareWaitlistBody): 21 + 17 + 1
     * characters.
     */
    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("ShareWaitlistBody").append(')') }

    @Suppress("ktlint:standard:chain-method-continuation")
    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.normerio.network.bodyhelpers.ShareWaitlistBody {
        var conceptId: kotlin.Int? = null
        var unitId: kotlin.Int? = null
        var arriveTime: kotlin.Any? = null
        var email: kotlin.String? = null
        var firstName: kotlin.String? = null
        var lastName: kotlin.String? = null
        var mobileNumber: kotlin.String? = null
        var partySize: kotlin.Int? = null
        // Starts at false, the data class default; on the reflective path the value passed is
        // ignored while bit 8 of mask0 is still set.
        var receivePromotions: kotlin.Boolean? = false
        var reservationDate: kotlin.String? = null
        var specialOccasion: kotlin.String? = null
        var occasion: kotlin.String? = null
        var shareEmails: kotlin.String? = null
        var shareMessage: kotlin.String? = null
        // One bit per constructor parameter, all set at first; a set bit tells the synthetic
        // constructor to use that parameter's default. Only bit 2 (arriveTime) and bit 8
        // (receivePromotions) are ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conceptId = intAdapter.fromJson(reader) ?: throw unexpectedNull("conceptId", "conceptId", reader)
                1 -> unitId = intAdapter.fromJson(reader) ?: throw unexpectedNull("unitId", "unitId", reader)
                2 -> {
                    arriveTime = nullableAnyAdapter.fromJson(reader)
                    // Clears bit 2 even when the value is JSON null, so an explicit null is passed
                    // instead of the default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email", reader)
                4 -> firstName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("firstName", "firstName", reader)
                5 -> lastName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("lastName", "lastName", reader)
                6 -> mobileNumber = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mobileNumber", "mobileNumber", reader)
                7 -> partySize = intAdapter.fromJson(reader) ?: throw unexpectedNull("partySize", "partySize", reader)
                8 -> {
                    receivePromotions = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("receivePromotions", "receivePromotions", reader)
                    // Clears bit 8, marking receivePromotions as supplied by the JSON.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> reservationDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("reservationDate", "reservationDate", reader)
                10 -> specialOccasion = nullableStringAdapter.fromJson(reader)
                11 -> occasion = nullableStringAdapter.fromJson(reader)
                12 -> shareEmails = stringAdapter.fromJson(reader) ?: throw unexpectedNull("shareEmails", "shareEmails", reader)
                13 -> shareMessage = stringAdapter.fromJson(reader) ?: throw unexpectedNull("shareMessage", "shareMessage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffefb is -1 with bits 2 and 8 cleared, meaning both defaulted keys appeared. If
        // only arriveTime came, mask0 is 0xfffffffb, so this test fails and the reflective path
        // fills receivePromotions with false.
        if (mask0 == 0xfffffefb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ShareWaitlistBody(
                conceptId = conceptId ?: throw missingProperty("conceptId", "conceptId", reader),
                unitId = unitId ?: throw missingProperty("unitId", "unitId", reader),
                arriveTime = arriveTime,
                email = email ?: throw missingProperty("email", "email", reader),
                firstName = firstName ?: throw missingProperty("firstName", "firstName", reader),
                lastName = lastName ?: throw missingProperty("lastName", "lastName", reader),
                mobileNumber = mobileNumber ?: throw missingProperty("mobileNumber", "mobileNumber", reader),
                partySize = partySize ?: throw missingProperty("partySize", "partySize", reader),
                receivePromotions = receivePromotions!!,
                reservationDate = reservationDate ?: throw missingProperty("reservationDate", "reservationDate", reader),
                specialOccasion = specialOccasion,
                occasion = occasion,
                shareEmails = shareEmails ?: throw missingProperty("shareEmails", "shareEmails", reader),
                shareMessage = shareMessage ?: throw missingProperty("shareMessage", "shareMessage", reader),
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ShareWaitlistBody> =
                this.constructorRef ?:
                    ShareWaitlistBody::class.java.getDeclaredConstructor(*arrayOf<Class<*>?>(kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, kotlin.Any::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, kotlin.Boolean::class.javaPrimitiveType, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER)).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then mask0 and a null marker
            // argument; the type list in the lookup above must name the same fourteen types plus
            // Int and the marker class.
            return localConstructor.newInstance(
                conceptId ?: throw missingProperty("conceptId", "conceptId", reader),
                unitId ?: throw missingProperty("unitId", "unitId", reader),
                arriveTime,
                email ?: throw missingProperty("email", "email", reader),
                firstName ?: throw missingProperty("firstName", "firstName", reader),
                lastName ?: throw missingProperty("lastName", "lastName", reader),
                mobileNumber ?: throw missingProperty("mobileNumber", "mobileNumber", reader),
                partySize ?: throw missingProperty("partySize", "partySize", reader),
                receivePromotions,
                reservationDate ?: throw missingProperty("reservationDate", "reservationDate", reader),
                specialOccasion,
                occasion,
                shareEmails ?: throw missingProperty("shareEmails", "shareEmails", reader),
                shareMessage ?: throw missingProperty("shareMessage", "shareMessage", reader),
                mask0,
                null,
            )
        }
    }

    /**
     * Holds the reflective constructor after the first lookup; volatile makes a stored reference
     * visible to other threads, though concurrent first calls may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ShareWaitlistBody>? = null

    /**
     * Emits all fourteen names in declaration order; whether the nullable fields appear when null
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value_: com.normerio.network.bodyhelpers.ShareWaitlistBody?,
    ) {
        // A null body is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conceptId")
        intAdapter.toJson(writer, value_.conceptId)
        writer.name("unitId")
        intAdapter.toJson(writer, value_.unitId)
        writer.name("arriveTime")
        // Goes through the untyped adapter, so the JSON shape written follows the runtime type of
        // the value held.
        nullableAnyAdapter.toJson(writer, value_.arriveTime)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("mobileNumber")
        stringAdapter.toJson(writer, value_.mobileNumber)
        writer.name("partySize")
        intAdapter.toJson(writer, value_.partySize)
        writer.name("receivePromotions")
        booleanAdapter.toJson(writer, value_.receivePromotions)
        writer.name("reservationDate")
        stringAdapter.toJson(writer, value_.reservationDate)
        writer.name("specialOccasion")
        nullableStringAdapter.toJson(writer, value_.specialOccasion)
        writer.name("occasion")
        nullableStringAdapter.toJson(writer, value_.occasion)
        writer.name("shareEmails")
        stringAdapter.toJson(writer, value_.shareEmails)
        writer.name("shareMessage")
        stringAdapter.toJson(writer, value_.shareMessage)
        writer.endObject()
    }
}
