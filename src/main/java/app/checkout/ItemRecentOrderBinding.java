package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRecentOrderBinding extends PlainBinding {
  public ItemRecentOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemRecentOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_recent_order, parent, attachToParent);
  }

  public static ItemRecentOrderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
