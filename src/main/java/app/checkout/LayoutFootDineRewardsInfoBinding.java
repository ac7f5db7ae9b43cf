/*
 * Binding for the layout_foot_dine_rewards_info layout with no view fields; inflate creates the
 * tree and bind wraps an existing root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutFootDineRewardsInfoBinding extends PlainBinding {
  public LayoutFootDineRewardsInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutFootDineRewardsInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_foot_dine_rewards_info, parent, attachToParent);
  }

  public static LayoutFootDineRewardsInfoBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
