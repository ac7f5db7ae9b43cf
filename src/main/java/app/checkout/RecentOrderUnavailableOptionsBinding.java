/*
 * Binding for the recent_order_unavailable_options layout that exposes only its root; the static
 * methods inflate the layout or attach a binding to a view already inflated.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class RecentOrderUnavailableOptionsBinding extends PlainBinding {
  public RecentOrderUnavailableOptionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static RecentOrderUnavailableOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.recent_order_unavailable_options, parent, attachToParent);
  }

  /**
   * Returns the view's existing binding if it already has one, otherwise creates it.
   */
  public static RecentOrderUnavailableOptionsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
