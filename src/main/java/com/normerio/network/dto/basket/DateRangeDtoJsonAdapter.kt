/*
 * Converts between JSON objects with the optional keys end, start and weekday and DateRangeDto.
 * fromJson reads values in any order through one shared nullable string adapter and clears a bit
 * in mask0 for each key seen. A fully populated object goes through the plain constructor. A
 * partial one goes through a cached reflective constructor that receives the mask, so the missing
 * parameters take DateRangeDto's defaults. toJson writes all three keys.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DateRangeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DateRangeDto>() {
  /**
   * Indices 0 to 2 here are the when branches below, so reordering these names means reordering
   * those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("end", "start",
      "weekday")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "end")

  @Volatile
  private var constructorRef: Constructor<DateRangeDto>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DateRangeDto").append(')') }

  override fun fromJson(reader: JsonReader): DateRangeDto {
    var end: String? = null
    var start: String? = null
    var weekday: String? = null
    // Bits 0, 1 and 2 stand for end, start and weekday, and a bit is cleared only when its key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          end = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          start = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          weekday = nullableStringAdapter.fromJson(reader)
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
    // All three keys give 0xfffffff8. If weekday is missing, only bits 0 and 1 are cleared,
    // leaving 0xfffffffc, so the reflective constructor applies weekday's default.
    if (mask0 == 0xfffffff8.toInt()) {
      return DateRangeDto(
        end = end,
        start = start,
        weekday = weekday
      )
    }
    // The cached constructor is looked up once and reused. The final null argument fills the
    // marker parameter.
    val localConstructor: Constructor<DateRangeDto> = this.constructorRef ?:
        DateRangeDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(end, start, weekday, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: DateRangeDto?) {
    // A null DateRangeDto is rejected here, so callers needing null support must use nullSafe() on
    // this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end")
    nullableStringAdapter.toJson(writer, value_.end)
    writer.name("start")
    nullableStringAdapter.toJson(writer, value_.start)
    writer.name("weekday")
    nullableStringAdapter.toJson(writer, value_.weekday)
    writer.endObject()
  }
}
