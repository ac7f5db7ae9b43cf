/*
 * Field-less binding for the category search item layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCategorySearchBinding extends PlainBinding {
  public ItemCategorySearchBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemCategorySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_category_search, parent, attachToParent);
  }

  public static ItemCategorySearchBinding bind(View view) {
    // Returns the binding already on view or creates one, so view must be the root of this layout.
    return DataBindingUtil.bind(view);
  }
}
