/*
 * Binding for the layout_loyalty_reward_item layout with no view fields or logic, created by
 * inflate or attached by bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutLoyaltyRewardItemBinding extends PlainBinding {
  public LayoutLoyaltyRewardItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutLoyaltyRewardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_loyalty_reward_item, parent, attachToParent);
  }

  public static LayoutLoyaltyRewardItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
