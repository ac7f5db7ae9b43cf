/*
 * Holds one shared composable lambda that shows LocationScreen disabled.
 */
package reservation.ui

import androidx.compose.runtime.Composable
import app.location.LocationScreen

object ReservationComposableCache {

    val content: @Composable () -> Unit = { LocationScreen(enabled = false) }
}
