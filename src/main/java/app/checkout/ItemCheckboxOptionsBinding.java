/*
 * Field-less binding for the checkbox options item layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCheckboxOptionsBinding extends PlainBinding {
  public ItemCheckboxOptionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemCheckboxOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the row joins parent at once, but the binding still wraps the row's
    // own root.
    return DataBindingUtil.inflate(inflater, R.layout.item_checkbox_options, parent, attachToParent);
  }

  public static ItemCheckboxOptionsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
