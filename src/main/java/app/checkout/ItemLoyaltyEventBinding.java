package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemLoyaltyEventBinding extends PlainBinding {
  public ItemLoyaltyEventBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemLoyaltyEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_loyalty_event, parent, attachToParent);
  }

  public static ItemLoyaltyEventBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
