/*
 * Binding for item_order_details_footer whose constructor only forwards to PlainBinding; the
 * static factories obtain instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemOrderDetailsFooterBinding extends PlainBinding {
  public ItemOrderDetailsFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemOrderDetailsFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the views to parent; false uses parent only for layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_order_details_footer, parent, attachToParent);
  }

  public static ItemOrderDetailsFooterBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
