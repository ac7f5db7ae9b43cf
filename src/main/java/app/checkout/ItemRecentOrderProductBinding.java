/*
 * Gives the item_recent_order_product layout a binding with no view fields; callers get it through
 * inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRecentOrderProductBinding extends PlainBinding {
  public ItemRecentOrderProductBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * With attachToParent false, parent only supplies layout parameters and the caller must add the
   * returned root itself.
   */
  public static ItemRecentOrderProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_recent_order_product, parent, attachToParent);
  }

  public static ItemRecentOrderProductBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
