package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentCustomTipBinding extends PlainBinding {
  public FragmentCustomTipBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentCustomTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_custom_tip, parent, attachToParent);
  }

  public static FragmentCustomTipBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
