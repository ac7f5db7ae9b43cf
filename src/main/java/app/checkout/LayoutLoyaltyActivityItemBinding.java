package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutLoyaltyActivityItemBinding extends PlainBinding {
  public LayoutLoyaltyActivityItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutLoyaltyActivityItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_loyalty_activity_item, parent, attachToParent);
  }

  public static LayoutLoyaltyActivityItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
