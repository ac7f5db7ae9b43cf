package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutPaymentMethodBinding extends PlainBinding {
  public LayoutPaymentMethodBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_payment_method, parent, attachToParent);
  }

  public static LayoutPaymentMethodBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
