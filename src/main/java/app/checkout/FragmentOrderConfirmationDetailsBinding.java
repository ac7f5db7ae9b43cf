package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOrderConfirmationDetailsBinding extends PlainBinding {
  public FragmentOrderConfirmationDetailsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOrderConfirmationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_order_confirmation_details, parent, attachToParent);
  }

  public static FragmentOrderConfirmationDetailsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
