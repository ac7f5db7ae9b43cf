/*
 * Field-less binding for the categories items layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCategoriesItemsBinding extends PlainBinding {
  public ItemCategoriesItemsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemCategoriesItemsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_categories_items, parent, attachToParent);
  }

  public static ItemCategoriesItemsBinding bind(View view) {
    // Returns the existing binding for view or creates one, so view must be this layout's root.
    return DataBindingUtil.bind(view);
  }
}
