/*
 * Binding for item_payment_giftcard holding no view references of its own; DataBindingUtil backs
 * both inflate and bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemPaymentGiftcardBinding extends PlainBinding {
  public ItemPaymentGiftcardBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemPaymentGiftcardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_payment_giftcard, parent, attachToParent);
  }

  public static ItemPaymentGiftcardBinding bind(View view) {
    // The result is cast to this class, so passing a root from another binding layout throws
    // ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
