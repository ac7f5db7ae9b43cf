package com.normerio.domain.model

/**
 * The wine club content from remote config: the featured wine and the sections of its screen.
 */
data class WineClubProperties(
    val wineName: String,
    val imageUrl: String,
    val productId: Long,
    val wineVarietal: String,
    val prices: Prices,
    val screenBody: List<ScreenBody>
)

/**
 * One section of the wine club screen; bodyType names how it is laid out.
 */
data class ScreenBody(
    val title: String?,
    val subtitle: String?,
    val body: String?,
    val bodyType: String
) {
    val type: ScreenBodyType get() = ScreenBodyType.entries.firstOrNull { it.name.equals(bodyType, true) } ?: ScreenBodyType.DEFAULT
}

enum class ScreenBodyType { DEFAULT, PRICE, LEGAL }
