/*
 * Binding for the item_upsell_quantity layout with no view fields, created by inflate or attached
 * by bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemUpsellQuantityBinding extends PlainBinding {
  public ItemUpsellQuantityBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemUpsellQuantityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_upsell_quantity, parent, attachToParent);
  }

  public static ItemUpsellQuantityBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
