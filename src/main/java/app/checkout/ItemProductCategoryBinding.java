/*
 * Binding for item_product_category whose constructor only forwards to PlainBinding; inflate and
 * bind obtain instances from DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemProductCategoryBinding extends PlainBinding {
  public ItemProductCategoryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemProductCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_product_category, parent, attachToParent);
  }

  public static ItemProductCategoryBinding bind(View view) {
    // A root inflated from another binding layout fails the cast with ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
