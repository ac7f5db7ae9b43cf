/*
 * Wraps the item_recent_order_header layout in a binding with no view fields or logic of its own.
 * Callers get an instance either from inflate, which builds the view tree, or from bind, which
 * takes a root that is already inflated.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRecentOrderHeaderBinding extends PlainBinding {
  public ItemRecentOrderHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemRecentOrderHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_recent_order_header, parent, attachToParent);
  }

  public static ItemRecentOrderHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
