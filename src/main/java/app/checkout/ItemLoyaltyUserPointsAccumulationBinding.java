/*
 * Binding for item_loyalty_user_points_accumulation holding no view references of its own; inflate
 * creates the views and bind wraps an already inflated root, each via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemLoyaltyUserPointsAccumulationBinding extends PlainBinding {
  public ItemLoyaltyUserPointsAccumulationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemLoyaltyUserPointsAccumulationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent only supplies layout params and the views stay
    // detached.
    return DataBindingUtil.inflate(inflater, R.layout.item_loyalty_user_points_accumulation, parent, attachToParent);
  }

  public static ItemLoyaltyUserPointsAccumulationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
