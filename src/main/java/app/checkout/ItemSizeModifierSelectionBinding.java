/*
 * Binding for the item_size_modifier_selection layout with no view fields; inflate creates the
 * views from the layout and bind wraps a root inflated elsewhere.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemSizeModifierSelectionBinding extends PlainBinding {
  public ItemSizeModifierSelectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemSizeModifierSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_size_modifier_selection, parent, attachToParent);
  }

  public static ItemSizeModifierSelectionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
