/*
 * Binding for item_loyalty_points_card_item: the constructor forwards to PlainBinding and the
 * static factories inflate or bind the layout through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemLoyaltyPointsCardItemBinding extends PlainBinding {
  public ItemLoyaltyPointsCardItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemLoyaltyPointsCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_loyalty_points_card_item, parent, attachToParent);
  }

  public static ItemLoyaltyPointsCardItemBinding bind(View view) {
    // A view from another binding layout fails the cast to this class with ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
