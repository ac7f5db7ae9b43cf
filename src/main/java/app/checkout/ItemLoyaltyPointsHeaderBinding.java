/*
 * Binding for item_loyalty_points_header with no view fields of its own; DataBindingUtil supplies
 * instances in inflate and bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemLoyaltyPointsHeaderBinding extends PlainBinding {
  public ItemLoyaltyPointsHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemLoyaltyPointsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the views to parent; false uses parent only for layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_loyalty_points_header, parent, attachToParent);
  }

  public static ItemLoyaltyPointsHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
