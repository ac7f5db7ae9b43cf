/*
 * Binding for the layout_loyalty_points_empty_item layout, holding no view fields; inflate builds
 * it from the layout and bind attaches to an inflated root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutLoyaltyPointsEmptyItemBinding extends PlainBinding {
  public LayoutLoyaltyPointsEmptyItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutLoyaltyPointsEmptyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_loyalty_points_empty_item, parent, attachToParent);
  }

  public static LayoutLoyaltyPointsEmptyItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
