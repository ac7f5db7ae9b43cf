/*
 * Field-less binding for the menu tab layout; inflate and bind delegate to DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentTabViewMenuBinding extends PlainBinding {
  public FragmentTabViewMenuBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentTabViewMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is cast to this class on return, so a layout mapped to another binding type
    // throws ClassCastException here.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_tab_view_menu, parent, attachToParent);
  }

  public static FragmentTabViewMenuBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
