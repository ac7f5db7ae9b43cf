/*
 * Field-less binding for the category item layout; both factories go through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCategoryBinding extends PlainBinding {
  public ItemCategoryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is cast to this class on return, so a mismatched layout throws ClassCastException
    // here.
    return DataBindingUtil.inflate(inflater, R.layout.item_category, parent, attachToParent);
  }

  public static ItemCategoryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
