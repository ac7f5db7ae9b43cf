/*
 * Binding for the layout_loyalty_click_item layout with no views of its own, obtained through
 * inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutLoyaltyClickItemBinding extends PlainBinding {
  public LayoutLoyaltyClickItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutLoyaltyClickItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_loyalty_click_item, parent, attachToParent);
  }

  public static LayoutLoyaltyClickItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
