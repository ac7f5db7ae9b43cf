package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutDineRewardsBinding extends PlainBinding {
  public LayoutDineRewardsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutDineRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_dine_rewards, parent, attachToParent);
  }

  public static LayoutDineRewardsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
