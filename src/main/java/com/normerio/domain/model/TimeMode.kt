package com.normerio.domain.model

import com.squareup.moshi.Json

/** When the basket is to be ready: as soon as possible, or at a chosen time. */
enum class TimeMode {
    @Json(name = "asap") ASAP,
    @Json(name = "advance") ADVANCE
}
