/*
 * Reads a TimeMode from a JSON string through the next Moshi adapter, returning null instead of
 * failing the parse when that adapter throws on the value.
 */
package com.normerio.network.retrofit

import com.normerio.domain.model.TimeMode
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

class TimeModeAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader, delegate: JsonAdapter<TimeMode>): TimeMode? {
        val stringValue = jsonReader.nextString()
        return try {
            delegate.fromJsonValue(stringValue)
        } catch (e: Exception) {
            null
        }
    }
}
