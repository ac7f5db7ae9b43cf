/*
 * Immutable snapshot of the values a reservation details screen displays, plus three no-argument
 * callbacks the screen invokes for its buttons.
 */
package dorveto.ui

data class DorveToDetailsState(
    val isUserAuthorized: Boolean,
    val isOTSystemId: Boolean,
    val restaurantName: String,
    val restaurantAddress: String,
    val eventName: String,
    val reservationGuests: String,
    val reservationDate: String,
    val seatingArea: String,
    val cardDineRewardsImages: List<Int>,
    val onJoinNowClicked: () -> Unit,
    val onClickCallRestaurant: () -> Unit,
    val onClickBackToHome: () -> Unit,
)
