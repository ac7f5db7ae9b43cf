/*
 * Binding for the item_confirmation_payment_reward layout, with no view fields of its own; the
 * constructor forwards to PlainBinding and the static inflate and bind factories obtain instances
 * through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemConfirmationPaymentRewardBinding extends PlainBinding {
  public ItemConfirmationPaymentRewardBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemConfirmationPaymentRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_confirmation_payment_reward, parent, attachToParent);
  }

  public static ItemConfirmationPaymentRewardBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
