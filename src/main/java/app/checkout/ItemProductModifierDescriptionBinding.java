/*
 * Binding for item_product_modifier_description: the constructor forwards to PlainBinding, and the
 * static factories return instances via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemProductModifierDescriptionBinding extends PlainBinding {
  public ItemProductModifierDescriptionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemProductModifierDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_product_modifier_description, parent, attachToParent);
  }

  public static ItemProductModifierDescriptionBinding bind(View view) {
    // The generic result is cast to this class, so a root from a different binding layout throws
    // ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
