/*
 * Fills the payment screen from the checkout view model. The constructor looks up each view once
 * and binds the included tip rows and card layout as child bindings. Setting the checkout view
 * model schedules a rebind, and executeBindings reads each LiveData's current value while
 * registering it in its own slot, so any later change reruns the whole bind. The lifecycle owner
 * given here is also passed on to the card layout's binding.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;
import com.olo.olopay.googlepay.GooglePayContext;

import com.normerio.ui.payment.CardViewModel;
import com.normerio.ui.payment.CheckoutViewModel;

/**
 * The payment screen (fragment_payment): the basket's products, subtotal, tip and total, the four
 * tip rows, the card entry, the gift-card button, the way to pay and the button that places the order.
 */
public class OrderSummaryBinding extends LiveBinding {
  public final RecyclerView itemList;
  public final TextView subtotalText;
  public final TextView tipText;
  public final TextView totalText;
  public final TextView paymentMethodText;
  public final Button submitButton;
  public final Button giftCardButton;
  public final TipButtonBinding firstRow;
  public final TipButtonBinding secondRow;
  public final TipButtonBinding thirdRow;
  public final TipButtonBinding fourthRow;
  public final LayoutPaymentMethodBinding paymentCardLayout;
  private CheckoutViewModel listViewModel;
  private CardViewModel cardViewModel;
  private GooglePayContext summaryViewModel;

  public OrderSummaryBinding(DataBindingComponent component, View root) {
    // Six observable slots, numbered 0 to 5 in executeBindings; every slot number passed to
    // updateLiveDataRegistration must stay below this count.
    super(component, root, 6);
    itemList = root.findViewById(R.id.item_list);
    subtotalText = root.findViewById(R.id.subtotal_text);
    tipText = root.findViewById(R.id.tip_text);
    totalText = root.findViewById(R.id.total_text);
    paymentMethodText = root.findViewById(R.id.payment_method_text);
    submitButton = root.findViewById(R.id.submit_button);
    giftCardButton = root.findViewById(R.id.gift_card_button);
    // DataBindingUtil.bind returns the included row's binding, creating it if its root has none
    // yet.
    firstRow = DataBindingUtil.bind(root.findViewById(R.id.first_row));
    secondRow = DataBindingUtil.bind(root.findViewById(R.id.second_row));
    thirdRow = DataBindingUtil.bind(root.findViewById(R.id.third_row));
    fourthRow = DataBindingUtil.bind(root.findViewById(R.id.fourth_row));
    paymentCardLayout = DataBindingUtil.bind(root.findViewById(R.id.payment_card_layout));
  }

  public static OrderSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_payment, parent, attachToParent);
  }

  public void setListViewModel(CheckoutViewModel listViewModel) {
    this.listViewModel = listViewModel;
    requestRebind();
  }

  public CheckoutViewModel getListViewModel() {
    return listViewModel;
  }

  public CardViewModel getCardViewModel() {
    return cardViewModel;
  }

  public GooglePayContext getSummaryViewModel() {
    return summaryViewModel;
  }

  /**
   * Only stored: unlike setListViewModel, it requests no rebind.
   */
  public void setCardViewModel(CardViewModel cardViewModel) {
    this.cardViewModel = cardViewModel;
  }

  /** Google Pay for this screen; it is never ready here, so nothing on screen depends on it. */
  public void setSummaryViewModel(GooglePayContext summaryViewModel) {
    this.summaryViewModel = summaryViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The card layout is its own binding and gets no owner from this one without this call.
    paymentCardLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    CheckoutViewModel vm = listViewModel;
    // Without a checkout view model the views keep what they last showed.
    if (vm == null) return;
    subtotalText.setText(text(0, vm.getSubtotalText()));
    tipText.setText(text(1, vm.getTipText()));
    totalText.setText(text(2, vm.getTotalText()));
    paymentMethodText.setText(text(3, vm.getPaymentMethodText()));
    updateLiveDataRegistration(4, vm.getCanSubmit());
    // Only an explicit true enables the button; a null flag leaves it disabled.
    submitButton.setEnabled(Boolean.TRUE.equals(vm.getCanSubmit().getValue()));
    // Listeners are replaced on each bind and call the view model captured in this run.
    submitButton.setOnClickListener(v -> vm.submitOrder());
    giftCardButton.setOnClickListener(v -> vm.addGiftCard());
    // The items are observed only so that a change refreshes whatever adapter is attached; they
    // are not handed to it here, and with no adapter nothing happens.
    updateLiveDataRegistration(5, vm.getItems());
    if (itemList.getAdapter() != null) itemList.getAdapter().notifyDataSetChanged();
  }

  /**
   * Registers the LiveData under the given slot, then returns its current value; before it has one
   * that value is null and the view shows empty text.
   */
  private String text(int field, LiveData<String> value) {
    updateLiveDataRegistration(field, value);
    return value.getValue();
  }
}
