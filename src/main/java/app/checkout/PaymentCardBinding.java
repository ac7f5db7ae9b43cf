package app.checkout;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normerio.R;
import com.olo.olopay.controls.PaymentCardCvvView;

import F5.CardViewModel;

/** The CVV dialog's body (dialog_body_cvv): the CVV entry for the card view model's saved card. */
public class PaymentCardBinding extends ViewDataBinding {
  public final PaymentCardCvvView paymentCardCvvView;
  private CardViewModel viewModel;

  public PaymentCardBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    paymentCardCvvView = root.findViewById(R.id.payment_card_cvv_view);
    root.setTag(null);
    setRootTag(root);
  }

  public CardViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(CardViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
