package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPaymentConfirmationBinding extends PlainBinding {
  public FragmentPaymentConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPaymentConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_payment_confirmation, parent, attachToParent);
  }

  public static FragmentPaymentConfirmationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
