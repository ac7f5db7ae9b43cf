/*
 * Builds a DorveToDetailsState from a DorveToViewModel by copying its display values and wrapping
 * three of its actions in lambdas.
 */
package dorveto.ui

open class DorveToStateMapper {

    /**
     * Values are copied when this runs. Each callback captures the given view model and calls into
     * that same instance each time it is invoked.
     */
    open fun toState(source: DorveToViewModel): DorveToDetailsState {
        return DorveToDetailsState(
            isUserAuthorized = source.isUserAuthorized(),
            isOTSystemId = source.isExternalSystemOpenTable(),
            restaurantName = source.restaurantName,
            restaurantAddress = source.restaurantAddress,
            eventName = source.eventName,
            reservationGuests = source.partySize,
            reservationDate = source.reservationDate,
            seatingArea = source.getSeatingArea(),
            cardDineRewardsImages = source.cardDineRewardsImages,
            onJoinNowClicked = { onSignUp(source) },
            onClickCallRestaurant = { onCallRestaurant(source) },
            onClickBackToHome = { onBackToHome(source) },

        )
    }

    /**
     * These private handlers only forward to the view model, so overriding toState in a subclass
     * does not change what they call.
     */
    private fun onSignUp(source: DorveToViewModel) {
        source.signUp()
    }

    private fun onCallRestaurant(source: DorveToViewModel) {
        source.callRestaurant()
    }

    private fun onBackToHome(source: DorveToViewModel) {
        source.navigateToHome()
    }
}
