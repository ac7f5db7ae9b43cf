/*
 * Finds the rewards screen's sign-in and join buttons under the root once at construction, for
 * callers to attach clicks after inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

/** The rewards screen while signed out: sign in or join. */
public class LayoutRewardsFragmentUnauthorizedBinding extends PlainBinding {
  public final Button signIn;

  public final Button join;

  public LayoutRewardsFragmentUnauthorizedBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The ids are rewards_sign_in and rewards_join, not sign_in, so these lookups find different
    // ids from LayoutDineRewardsBinding's buttons.
    signIn = root.findViewById(R.id.rewards_sign_in);
    join = root.findViewById(R.id.rewards_join);
  }

  public static LayoutRewardsFragmentUnauthorizedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_rewards_fragment_unauthorized, parent, attachToParent);
  }

  public static LayoutRewardsFragmentUnauthorizedBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
