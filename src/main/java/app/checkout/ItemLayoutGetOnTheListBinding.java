/*
 * Binding for item_layout_get_on_the_list with no view fields of its own; inflate builds new views
 * and bind wraps an existing root, both via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemLayoutGetOnTheListBinding extends PlainBinding {
  public ItemLayoutGetOnTheListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemLayoutGetOnTheListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the views are not added, and parent only provides layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_layout_get_on_the_list, parent, attachToParent);
  }

  public static ItemLayoutGetOnTheListBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
