/*
 * Binding for the fragment_dine_rewards_info layout. It declares no fields of its own, only the
 * static inflate and bind factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentDineRewardsInfoBinding extends PlainBinding {
  public FragmentDineRewardsInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * parent only lends layout params unless attachToParent is true; then the inflated root is also
   * added to parent.
   */
  public static FragmentDineRewardsInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_dine_rewards_info, parent, attachToParent);
  }

  public static FragmentDineRewardsInfoBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
