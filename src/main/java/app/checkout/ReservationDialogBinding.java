/*
 * Connects the prompt's text field to a validating view model once a lifecycle owner is set. The
 * field's text and the view model's input are kept in step, and each validation state sets or
 * clears the field's error.
 */
package app.checkout;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.normerio.R;

import app.reservation.picker.ValidatedInputViewModel;
import validation.InputValidationState;

/** The input of the reservation's go-back prompt: the typed text (two-way) and its error. */
public class ReservationDialogBinding extends PlainBinding {
  public final EditText edtInput;

  private ValidatedInputViewModel viewModel;

  public ReservationDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
    edtInput = root.findViewById(R.id.edt_input);
  }

  public ValidatedInputViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(ValidatedInputViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // The view model must be set before the owner, or nothing is connected.
    if (owner == null || viewModel == null) return;
    FragmentReservationDetailsBinding.twoWay(owner, edtInput, viewModel.getInputText());
    // Only an Invalid state shows its message; any other state passes null, which removes the
    // error.
    viewModel.getValidationState().observe(owner, state ->
        edtInput.setError(state instanceof InputValidationState.Invalid ? ((InputValidationState.Invalid) state).getMessage() : null));
  }
}
