/*
 * Binding for item_delivery_prediction_address with no view fields of its own; inflate creates the
 * views and bind wraps an inflated root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemDeliveryPredictionAddressBinding extends PlainBinding {
  public ItemDeliveryPredictionAddressBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemDeliveryPredictionAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_delivery_prediction_address, parent, attachToParent);
  }

  public static ItemDeliveryPredictionAddressBinding bind(View view) {
    // The result is cast to this class, so a root from a different binding layout throws
    // ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
