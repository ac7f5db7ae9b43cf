/*
 * Binding for item_product_modifier_add_to_cart_cta with no view fields of its own; new views come
 * from inflate and existing roots are wrapped by bind, both through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemProductModifierAddToCartCtaBinding extends PlainBinding {
  public ItemProductModifierAddToCartCtaBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemProductModifierAddToCartCtaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the views are not added to parent, which only supplies layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.item_product_modifier_add_to_cart_cta, parent, attachToParent);
  }

  public static ItemProductModifierAddToCartCtaBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
