package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemUpsellBagProductBinding extends PlainBinding {
  public ItemUpsellBagProductBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemUpsellBagProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_upsell_bag_product, parent, attachToParent);
  }

  public static ItemUpsellBagProductBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
