package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemOrderConfirmationProductBinding extends PlainBinding {
  public ItemOrderConfirmationProductBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemOrderConfirmationProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_order_confirmation_product, parent, attachToParent);
  }

  public static ItemOrderConfirmationProductBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
