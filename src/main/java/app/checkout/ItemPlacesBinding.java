/*
 * Binding for item_places: PlainBinding receives component and root, and the static factories
 * create instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemPlacesBinding extends PlainBinding {
  public ItemPlacesBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemPlacesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether parent receives the views or only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_places, parent, attachToParent);
  }

  public static ItemPlacesBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
