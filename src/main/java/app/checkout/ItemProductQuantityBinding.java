/*
 * Binding for item_product_quantity with no view fields of its own; the static factories obtain
 * instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemProductQuantityBinding extends PlainBinding {
  public ItemProductQuantityBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemProductQuantityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent only supplies layout params and the views stay
    // detached.
    return DataBindingUtil.inflate(inflater, R.layout.item_product_quantity, parent, attachToParent);
  }

  public static ItemProductQuantityBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
