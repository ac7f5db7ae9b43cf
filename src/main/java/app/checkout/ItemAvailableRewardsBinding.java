/*
 * Field-less binding for the available rewards item layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemAvailableRewardsBinding extends PlainBinding {
  public ItemAvailableRewardsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemAvailableRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_available_rewards, parent, attachToParent);
  }

  public static ItemAvailableRewardsBinding bind(View view) {
    // Returns the existing binding for view or creates one, so view must be this layout's root.
    return DataBindingUtil.bind(view);
  }
}
