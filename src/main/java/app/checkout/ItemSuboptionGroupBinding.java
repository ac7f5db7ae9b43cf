/*
 * Binding for the item_suboption_group layout that keeps PlainBinding's behaviour of binding no
 * variables. Its two static factories hand inflating the layout, or binding an existing view, to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemSuboptionGroupBinding extends PlainBinding {
  public ItemSuboptionGroupBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * When attachToParent is true, the inflated root is added to parent; when false, parent only
   * supplies layout params.
   */
  public static ItemSuboptionGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_suboption_group, parent, attachToParent);
  }

  public static ItemSuboptionGroupBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
