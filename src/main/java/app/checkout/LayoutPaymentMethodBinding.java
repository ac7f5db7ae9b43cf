/*
 * Links the card entry view to a CardViewModel in both directions. Card input and number focus are
 * pushed into the model as they happen. The model's card error LiveData is registered in
 * executeBindings, and through LiveBinding any change to it rebinds and rewrites the error text.
 */
package app.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.normerio.R;
import com.olo.olopay.controls.PaymentCardDetailsSingleLineView;

import com.normerio.ui.payment.CardViewModel;

/** The card entry (layout_payment_method): what is typed and its focus go to the card view model, its error under it. */
public class LayoutPaymentMethodBinding extends LiveBinding {
  public final PaymentCardDetailsSingleLineView cardDetails;
  public final TextView cardError;
  private CardViewModel cardViewModel;

  public LayoutPaymentMethodBinding(DataBindingComponent component, View root) {
    // The count of 1 reserves local field id 0, the only id executeBindings registers.
    super(component, root, 1);
    cardDetails = root.findViewById(R.id.card_details);
    cardError = root.findViewById(R.id.card_error);
  }

  public CardViewModel getCardViewModel() {
    return cardViewModel;
  }

  public void setCardViewModel(CardViewModel cardViewModel) {
    this.cardViewModel = cardViewModel;
    // The error message, last four digits and payment method id are read from the card view when
    // each input callback fires, not when the listener is set.
    cardDetails.setCardInputListener(isValid ->
        cardViewModel.onCardInput(isValid, cardDetails.getErrorMessage(), cardDetails.getLast4(), cardDetails.getPaymentMethodId()));
    cardDetails.getNumberInput().setOnFocusChangeListener((v, hasFocus) -> cardViewModel.getCardInFocus().setValue(hasFocus));
    // Schedules executeBindings so the new model's error LiveData gets registered and shown.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Before a model is set there is nothing to register, so the error text keeps its current
    // value.
    if (cardViewModel == null) return;
    updateLiveDataRegistration(0, cardViewModel.getCardError());
    cardError.setText(cardViewModel.getCardError().getValue());
  }
}
