package com.normerio.domain.model

/** A content card on the home carousel. */
data class HomeCard(
    val cardId: String,
    val cardDescription: String?,
    val cardButtonTitle: String?,
    val cardImageUrl: String?,
    val cardTitle: String?,
    val cardAction: String?,
)
