/*
 * Converts between JSON objects with the optional keys amount, description and note and FeeDto.
 * amount goes through a nullable Float adapter and the two texts through a shared nullable String
 * adapter. fromJson tracks which keys appeared in mask0, then picks the plain constructor when all
 * three were read. Otherwise it picks a cached reflective constructor that lets FeeDto supply
 * defaults for the absent ones. toJson writes all three keys in a fixed order.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "description",
      "note")

  /**
   * The boxed Float type is used so that a JSON null or absent amount can be held as null rather
   * than forced into a primitive.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "amount")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  @Volatile
  private var constructorRef: Constructor<FeeDto>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("FeeDto").append(')') }

  override fun fromJson(reader: JsonReader): FeeDto {
    var amount: Float? = null
    var description: String? = null
    var note: String? = null
    // Clearing bit 0, 1 or 2 marks amount, description or note as read. A key given twice clears
    // the same bit again, and its later value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          amount = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          note = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"amount":2.5}, mask0 ends as 0xfffffffe, which differs from 0xfffffff8. The
    // reflective path then runs, and description and note take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return FeeDto(
        amount = amount,
        description = description,
        note = note
      )
    }
    // amount's slot uses the boxed Float type so that the signature matches FeeDto's nullable
    // parameter. A mismatch here makes getDeclaredConstructor throw NoSuchMethodException.
    val localConstructor: Constructor<FeeDto> = this.constructorRef ?:
        FeeDto::class.java.getDeclaredConstructor(Float::class.javaObjectType, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(amount, description, note, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: FeeDto?) {
    // toJson never writes a null FeeDto itself, so wrap the adapter with nullSafe() where a fee
    // may be absent.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    nullableFloatAdapter.toJson(writer, value_.amount)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.endObject()
  }
}
