/*
 * Wraps the rewards layout and builds two nested bindings from child views found by id: one for
 * the unauthorized section and one for the loyalty activity item. Both share this binding's
 * DataBindingComponent and are created once, in the constructor.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

/** The rewards screen: the sign-in form while signed out, else the points card and the activity list. */
public class FragmentRewardsBinding extends PlainBinding {
  public final LayoutRewardsFragmentUnauthorizedBinding unauthorized;

  public final LayoutLoyaltyActivityItemBinding activity;

  public FragmentRewardsBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The nested binding is constructed directly on the found view, not through DataBindingUtil.
    // If the id is missing, null is passed as its root.
    unauthorized = new LayoutRewardsFragmentUnauthorizedBinding(component, root.findViewById(R.id.rewards_unauthorized));
    activity = new LayoutLoyaltyActivityItemBinding(component, root.findViewById(R.id.rewards_activity));
  }

  public static FragmentRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_rewards, parent, attachToParent);
  }

  public static FragmentRewardsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
