/*
 * Binding for item_product_modifier_special_instructions whose constructor only forwards to
 * PlainBinding; inflate builds new views and bind wraps an already inflated root, both via
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemProductModifierSpecialInstructionsBinding extends PlainBinding {
  public ItemProductModifierSpecialInstructionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemProductModifierSpecialInstructionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_product_modifier_special_instructions, parent, attachToParent);
  }

  public static ItemProductModifierSpecialInstructionsBinding bind(View view) {
    // A root of another binding layout throws ClassCastException at the implicit cast.
    return DataBindingUtil.bind(view);
  }
}
