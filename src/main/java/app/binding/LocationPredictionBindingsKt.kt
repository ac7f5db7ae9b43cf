/*
 * Binds a prediction row's click to the location screen: the tap asks the LocationViewModel to go
 * back, then hands it the chosen prediction.
 */
package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.normerio.ui.locations.LocationViewModel
import places.Prediction

fun bindClick(
  view: ConstraintLayout,
  prediction: Prediction,
  parentViewModel: LocationViewModel
) = view.setOnClickListener {
  onPredictionClicked(parentViewModel, prediction, it)
}

private fun onPredictionClicked(parentViewModel: LocationViewModel, prediction: Prediction, view: View) {
  // Back is requested before the location is delivered.
  parentViewModel.requestBack()
  parentViewModel.onLocationReceived(prediction)
}
