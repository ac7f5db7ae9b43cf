/*
 * Binding for the item_temperature_slider layout that keeps PlainBinding's behaviour of binding no
 * variables. Its inflate and bind factories pass the layout, or an already inflated view, to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemTemperatureSliderBinding extends PlainBinding {
  public ItemTemperatureSliderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * With attachToParent false, parent only supplies layout params and the root comes back
   * unattached.
   */
  public static ItemTemperatureSliderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_temperature_slider, parent, attachToParent);
  }

  public static ItemTemperatureSliderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
