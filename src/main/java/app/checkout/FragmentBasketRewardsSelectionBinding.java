/*
 * Binding for the fragment_basket_rewards_selection layout. It declares no views or setters, only
 * the two ways to obtain an instance.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentBasketRewardsSelectionBinding extends PlainBinding {
  public FragmentBasketRewardsSelectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * With attachToParent false, parent only supplies layout params, and the caller adds the
   * returned root to a view itself.
   */
  public static FragmentBasketRewardsSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_basket_rewards_selection, parent, attachToParent);
  }

  public static FragmentBasketRewardsSelectionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
