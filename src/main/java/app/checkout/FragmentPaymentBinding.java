package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPaymentBinding extends PlainBinding {
  public FragmentPaymentBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_payment, parent, attachToParent);
  }

  public static FragmentPaymentBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
