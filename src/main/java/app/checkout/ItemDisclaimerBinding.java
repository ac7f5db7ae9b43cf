/*
 * Binding for item_disclaimer: the constructor forwards to PlainBinding, and inflate and bind
 * return instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemDisclaimerBinding extends PlainBinding {
  public ItemDisclaimerBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemDisclaimerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated views are added to parent; otherwise parent only
    // supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_disclaimer, parent, attachToParent);
  }

  public static ItemDisclaimerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
