/*
 * Binding for the layout_current_order_and_reservation layout with no view fields or logic;
 * inflate builds the tree and bind wraps one already inflated.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutCurrentOrderAndReservationBinding extends PlainBinding {
  public LayoutCurrentOrderAndReservationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutCurrentOrderAndReservationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_current_order_and_reservation, parent, attachToParent);
  }

  public static LayoutCurrentOrderAndReservationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
