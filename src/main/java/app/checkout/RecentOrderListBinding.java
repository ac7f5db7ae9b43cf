/*
 * Binding for the recent_order_list layout that exposes only its root; the static methods inflate
 * the layout or attach a binding to a view already inflated.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class RecentOrderListBinding extends PlainBinding {
  public RecentOrderListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static RecentOrderListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.recent_order_list, parent, attachToParent);
  }

  /**
   * Returns the view's existing binding if it already has one.
   */
  public static RecentOrderListBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
