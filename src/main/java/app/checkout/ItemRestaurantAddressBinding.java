/*
 * Binding for the item_restaurant_address layout with no view fields; inflate creates the view
 * tree and bind wraps an existing one.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRestaurantAddressBinding extends PlainBinding {
  public ItemRestaurantAddressBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemRestaurantAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_restaurant_address, parent, attachToParent);
  }

  public static ItemRestaurantAddressBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
