/*
 * Binding for item_radio_options: PlainBinding receives component and root, and inflate and bind
 * create instances via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRadioOptionsBinding extends PlainBinding {
  public ItemRadioOptionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemRadioOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_radio_options, parent, attachToParent);
  }

  public static ItemRadioOptionsBinding bind(View view) {
    // The result is cast to this class, so a foreign binding layout throws ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
