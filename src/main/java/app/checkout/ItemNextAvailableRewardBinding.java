/*
 * Binding for item_next_available_reward: the constructor forwards to PlainBinding, and inflate or
 * bind create instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemNextAvailableRewardBinding extends PlainBinding {
  public ItemNextAvailableRewardBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemNextAvailableRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflated views are not added and parent only supplies layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.item_next_available_reward, parent, attachToParent);
  }

  public static ItemNextAvailableRewardBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
