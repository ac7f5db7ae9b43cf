/*
 * Binds the gift-card entry form to a GiftCardViewModel through LiveBinding's observed slots.
 * setViewModel hooks a text watcher on each input that feeds the text to the view model and clears
 * that field's error, wires the submit button, then requests a rebind. executeBindings registers
 * the two error sources and the submit-enabled source in slots 0 to 2, then pushes their current
 * values onto the views.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import payment.ui.GiftCardViewModel;
import validation.FieldValidation;

import com.normerio.R;

/**
 * The gift-card entry (fragment_gift_card_entry): its number and PIN go to the view model, each
 * field shows its error, and the button asks for the card's balance.
 */
public class FragmentGiftCardEntryBinding extends LiveBinding {
  public final EditText cardNumberInput;
  public final EditText pinInput;
  public final Button submitButton;
  private GiftCardViewModel viewModel;

  public FragmentGiftCardEntryBinding(DataBindingComponent component, View root) {
    // 3 matches the slots executeBindings registers: 0 for the card-number error, 1 for the PIN
    // error, 2 for submit enabled.
    super(component, root, 3);
    cardNumberInput = root.findViewById(R.id.card_number_input);
    pinInput = root.findViewById(R.id.pin_input);
    submitButton = root.findViewById(R.id.submit_button);
  }

  public static FragmentGiftCardEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_gift_card_entry, parent, attachToParent);
  }

  public void setViewModel(GiftCardViewModel viewModel) {
    this.viewModel = viewModel;
    typeInto(cardNumberInput, viewModel.getCardNumberInput(), viewModel::clearCardNumberError);
    typeInto(pinInput, viewModel.getPinInput(), viewModel::clearPinError);
    submitButton.setOnClickListener(v -> viewModel.submitGiftCard());
    requestRebind();
  }

  private void typeInto(EditText input, MutableLiveData<String> value, Runnable clearError) {
    // Only the after-change callback is given. Each edit first marks entry as started, then clears
    // the stale error, then stores the full text.
    TextViewBindingAdapter.setTextWatcher(input, null, null, null, () -> {
      viewModel.onEntryStarted();
      clearError.run();
      value.setValue(input.getText().toString());
    });
  }

  @Override
  protected void executeBindings() {
    GiftCardViewModel vm = viewModel;
    // executeBindings can run before setViewModel; without a view model nothing is registered or
    // shown.
    if (vm == null) return;
    showError(0, cardNumberInput, vm.getCardNumberError());
    showError(1, pinInput, vm.getPinError());
    updateLiveDataRegistration(2, vm.getSubmitEnabled());
    // Only an exact TRUE enables the button; null or false leaves it disabled.
    submitButton.setEnabled(Boolean.TRUE.equals(vm.getSubmitEnabled().getValue()));
  }

  private void showError(int field, EditText input, LiveData<FieldValidation> error) {
    // Registers the source in the given slot so its later changes lead to a rebind, then reads its
    // current value.
    updateLiveDataRegistration(field, error);
    FieldValidation state = error.getValue();
    // Only an Invalid state shows its message; any other state, or null, clears the error.
    input.setError(state instanceof FieldValidation.Invalid ? ((FieldValidation.Invalid) state).getMessage() : null);
  }
}
