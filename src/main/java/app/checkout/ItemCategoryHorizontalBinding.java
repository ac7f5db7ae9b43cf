/*
 * Binds the horizontal category item layout and exposes its category name TextView, looked up once
 * when the binding is constructed.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCategoryHorizontalBinding extends PlainBinding {
  public final TextView categoryName;

  public ItemCategoryHorizontalBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Null if the layout has no category_name id. Nothing in this class sets its text, so callers
    // fill it.
    categoryName = root.findViewById(R.id.category_name);
  }

  public static ItemCategoryHorizontalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_category_horizontal, parent, attachToParent);
  }

  public static ItemCategoryHorizontalBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
