/*
 * Converts between JSON objects with the optional keys couponcode and description and CouponDto.
 * fromJson reads the keys in any order and records in a bit mask which ones appeared. It then
 * builds the object through the plain constructor, or through a cached reflective constructor when
 * a key was absent so that CouponDto fills that parameter itself. toJson always writes both keys.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CouponDto>() {
  /**
   * The index order here must match the when branches below: couponcode is 0 and description is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("couponcode",
      "description")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "couponcode")

  @Volatile
  private var constructorRef: Constructor<CouponDto>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CouponDto").append(')') }

  override fun fromJson(reader: JsonReader): CouponDto {
    var couponcode: String? = null
    var description: String? = null
    // Every bit starts set. Reading couponcode clears bit 0 and reading description clears bit 1,
    // even when the JSON value is null, so an explicit null is passed on as null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          couponcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys present leaves 0xfffffffc. With only couponcode, mask0 stays 0xfffffffe, bit 1 is
    // still set, and description takes its default through the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      return CouponDto(
        couponcode = couponcode,
        description = description
      )
    }
    // The parameter types must match CouponDto's defaults constructor exactly, or
    // getDeclaredConstructor throws. Two threads racing here may both look it up, which only
    // repeats work.
    val localConstructor: Constructor<CouponDto> = this.constructorRef ?:
        CouponDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(couponcode, description, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: CouponDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couponcode")
    nullableStringAdapter.toJson(writer, value_.couponcode)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
