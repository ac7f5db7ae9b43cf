package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutRewardsFragmentUnauthorizedBinding extends PlainBinding {
  public LayoutRewardsFragmentUnauthorizedBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutRewardsFragmentUnauthorizedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_rewards_fragment_unauthorized, parent, attachToParent);
  }

  public static LayoutRewardsFragmentUnauthorizedBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
