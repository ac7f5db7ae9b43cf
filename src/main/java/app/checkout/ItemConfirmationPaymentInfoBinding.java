package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemConfirmationPaymentInfoBinding extends PlainBinding {
  public ItemConfirmationPaymentInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemConfirmationPaymentInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_confirmation_payment_info, parent, attachToParent);
  }

  public static ItemConfirmationPaymentInfoBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
