/*
 * Binding for the item_saved_delivery_address layout with no views or logic of its own, obtained
 * from inflate for a new view tree or from bind for an inflated root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemSavedDeliveryAddressBinding extends PlainBinding {
  public ItemSavedDeliveryAddressBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemSavedDeliveryAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_saved_delivery_address, parent, attachToParent);
  }

  public static ItemSavedDeliveryAddressBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
