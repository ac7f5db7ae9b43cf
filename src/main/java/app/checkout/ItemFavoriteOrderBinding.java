/*
 * Binding for item_favorite_order holding no view references of its own; inflate and bind delegate
 * to DataBindingUtil and return this type.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemFavoriteOrderBinding extends PlainBinding {
  public ItemFavoriteOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemFavoriteOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_favorite_order, parent, attachToParent);
  }

  public static ItemFavoriteOrderBinding bind(View view) {
    // Passing a root from another binding layout throws ClassCastException at the implicit cast.
    return DataBindingUtil.bind(view);
  }
}
