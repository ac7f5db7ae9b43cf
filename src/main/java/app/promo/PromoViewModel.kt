package app.promo

/** What a promo card shows and does: title, subtitle, action text, card and action clicks. */
interface PromoViewModel {
    fun getTitle(): String?
    fun getSubtitle(): String?
    fun getActionText(): String?
    fun onCardClick()
    fun onActionClick()
}
