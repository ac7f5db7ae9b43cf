/*
 * Binding for item_product_modifier_image holding no views of its own; inflate and bind delegate
 * to DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemProductModifierImageBinding extends PlainBinding {
  public ItemProductModifierImageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemProductModifierImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the views to parent; false uses parent only for layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_product_modifier_image, parent, attachToParent);
  }

  public static ItemProductModifierImageBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
