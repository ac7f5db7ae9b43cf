/*
 * Binding for item_order_type: the constructor forwards to PlainBinding, and inflate and bind
 * return instances via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemOrderTypeBinding extends PlainBinding {
  public ItemOrderTypeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemOrderTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_order_type, parent, attachToParent);
  }

  public static ItemOrderTypeBinding bind(View view) {
    // A root of another binding layout throws ClassCastException at the implicit cast.
    return DataBindingUtil.bind(view);
  }
}
