package com.normerio.domain.model

/** Why the location screens were opened. */
enum class LocationEntryPoint { FIND_RESTAURANT, HANDOFF, RESERVATION, ADD_VISIT, WINE_DINNER }
