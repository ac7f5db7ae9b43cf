/*
 * Binding for the layout_order_confirmation_request_permissions layout with no view fields;
 * inflate creates the tree from the layout and bind wraps a root inflated elsewhere.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutOrderConfirmationRequestPermissionsBinding extends PlainBinding {
  public LayoutOrderConfirmationRequestPermissionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutOrderConfirmationRequestPermissionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_order_confirmation_request_permissions, parent, attachToParent);
  }

  public static LayoutOrderConfirmationRequestPermissionsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
