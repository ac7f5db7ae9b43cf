/*
 * Adds no fields or state. It only inflates or binds the available-reward-with-icon item layout
 * through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemAvailableRewardWithIconBinding extends PlainBinding {
  public ItemAvailableRewardWithIconBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemAvailableRewardWithIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the row is added to parent, and the binding still wraps the row's
    // own root.
    return DataBindingUtil.inflate(inflater, R.layout.item_available_reward_with_icon, parent, attachToParent);
  }

  public static ItemAvailableRewardWithIconBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
