package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOrderHandOffBinding extends PlainBinding {
  public FragmentOrderHandOffBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOrderHandOffBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_order_hand_off, parent, attachToParent);
  }

  public static FragmentOrderHandOffBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
