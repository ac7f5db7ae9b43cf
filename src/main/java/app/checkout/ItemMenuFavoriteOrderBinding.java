/*
 * Binding for item_menu_favorite_order that holds no views of its own; inflate and bind produce
 * instances via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemMenuFavoriteOrderBinding extends PlainBinding {
  public ItemMenuFavoriteOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemMenuFavoriteOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_menu_favorite_order, parent, attachToParent);
  }

  public static ItemMenuFavoriteOrderBinding bind(View view) {
    // The result is cast to this class, so a foreign binding layout throws ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
