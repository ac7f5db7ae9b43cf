package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentRewardsBinding extends PlainBinding {
  public FragmentRewardsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_rewards, parent, attachToParent);
  }

  public static FragmentRewardsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
