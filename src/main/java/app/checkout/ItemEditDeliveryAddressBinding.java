/*
 * Binding for item_edit_delivery_address with no view fields of its own; callers get one from
 * inflate for new views or from bind for an existing root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemEditDeliveryAddressBinding extends PlainBinding {
  public ItemEditDeliveryAddressBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemEditDeliveryAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_edit_delivery_address, parent, attachToParent);
  }

  public static ItemEditDeliveryAddressBinding bind(View view) {
    // A root from another binding layout fails the implicit cast with ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
