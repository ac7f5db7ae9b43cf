package contentcards

import com.normerio.domain.model.HomeCard

/** A content card row: the card, its click and its impression callbacks. */
class ContentCardItem(
    val homeCard: HomeCard,
    val onClick: (HomeCard) -> Unit,
    val onImpression: (String) -> Unit,
)
