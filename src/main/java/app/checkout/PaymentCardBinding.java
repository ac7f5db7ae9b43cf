package app.checkout;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.normerio.R;
import com.olo.olopay.controls.PaymentCardCvvView;

import com.normerio.ui.payment.CardViewModel;

/** The CVV dialog's body (dialog_body_cvv): the CVV entry for the card view model's saved card. */
public class PaymentCardBinding extends PlainBinding {
  public final PaymentCardCvvView paymentCardCvvView;
  private CardViewModel viewModel;

  public PaymentCardBinding(DataBindingComponent component, View root) {
    super(component, root);
    paymentCardCvvView = root.findViewById(R.id.payment_card_cvv_view);
  }

  public CardViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(CardViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
