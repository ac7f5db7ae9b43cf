/*
 * Binding for the item_side_category layout, holding no view fields, reached through inflate for a
 * fresh tree or bind for an inflated root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemSideCategoryBinding extends PlainBinding {
  public ItemSideCategoryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemSideCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_side_category, parent, attachToParent);
  }

  public static ItemSideCategoryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
