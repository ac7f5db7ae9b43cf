package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutOrderConfirmationCheckInBinding extends PlainBinding {
  public LayoutOrderConfirmationCheckInBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutOrderConfirmationCheckInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_order_confirmation_check_in, parent, attachToParent);
  }

  public static LayoutOrderConfirmationCheckInBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
