/*
 * An overload of bindClick for PredictionViewModel, chosen by the parameter type; a tap selects
 * the row's prediction.
 */
package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import places.Prediction
import viewmodel.PredictionViewModel

fun bindClick(
  view: ConstraintLayout,
  prediction: Prediction,
  parentViewModel: PredictionViewModel
) = view.setOnClickListener {
  onPredictionClicked(parentViewModel, prediction, it)
}

private fun onPredictionClicked(parentViewModel: PredictionViewModel, prediction: Prediction, view: View) {
  // Passes the prediction's value as text alongside the prediction itself.
  parentViewModel.selectPrediction(prediction.value.toString(), prediction)
}
