/*
 * Binding for item_loyalty_points_subheader whose constructor just forwards to PlainBinding;
 * inflate and bind obtain instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemLoyaltyPointsSubheaderBinding extends PlainBinding {
  public ItemLoyaltyPointsSubheaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemLoyaltyPointsSubheaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_loyalty_points_subheader, parent, attachToParent);
  }

  public static ItemLoyaltyPointsSubheaderBinding bind(View view) {
    // The generic result is cast to this class, so a root of a different binding layout throws
    // ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
