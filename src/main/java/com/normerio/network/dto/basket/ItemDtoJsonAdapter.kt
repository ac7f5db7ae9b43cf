/*
 * Converts between JSON objects and ItemDto, where all six keys are required and none may be null.
 * fromJson collects each value into a nullable local, skips unknown keys, and then builds ItemDto,
 * throwing if any key never appeared. Because ItemDto has no defaults, no mask or reflective
 * constructor is needed. toJson writes every property under its lowercase JSON name.
 */
package com.normerio.network.dto.basket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemDto>() {
  /**
   * Positions 0 to 5 must match the when branches in fromJson. The JSON names are lowercase,
   * unlike the property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "cost", "shortdescription", "minquantity", "maxquantity")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * This one adapter serves both minquantity and maxquantity, since both are non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "minQuantity")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ItemDto").append(')') }

  override fun fromJson(reader: JsonReader): ItemDto {
    // The nullable locals distinguish a key that never appeared (still null) from one that was
    // read. Null can never come from the JSON itself, because the branches below reject it.
    var id: Long? = null
    var name: String? = null
    var cost: String? = null
    var shortDescription: String? = null
    var minQuantity: Int? = null
    var maxQuantity: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails immediately through unexpectedNull, naming both the property
        // and the JSON key. A repeated key simply overwrites the earlier value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        2 -> cost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost",
            "cost", reader)
        3 -> shortDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "shortDescription", "shortdescription", reader)
        4 -> minQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "minQuantity", "minquantity", reader)
        5 -> maxQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "maxQuantity", "maxquantity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the object fails through missingProperty. The checks run in argument
    // order, so with both id and cost missing, the error names id.
    return ItemDto(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
      shortDescription = shortDescription ?: throw Util.missingProperty("shortDescription",
          "shortdescription", reader),
      minQuantity = minQuantity ?: throw Util.missingProperty("minQuantity", "minquantity",
          reader),
      maxQuantity = maxQuantity ?: throw Util.missingProperty("maxQuantity", "maxquantity",
          reader)
    )
  }

  /**
   * Values are non-null by type, so every key is always written. A null ItemDto must be handled
   * through nullSafe() instead.
   */
  override fun toJson(writer: JsonWriter, value_: ItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("cost")
    stringAdapter.toJson(writer, value_.cost)
    writer.name("shortdescription")
    stringAdapter.toJson(writer, value_.shortDescription)
    writer.name("minquantity")
    intAdapter.toJson(writer, value_.minQuantity)
    writer.name("maxquantity")
    intAdapter.toJson(writer, value_.maxQuantity)
    writer.endObject()
  }
}
