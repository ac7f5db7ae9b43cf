/*
 * Binding for item_menu_favorite_card_item: PlainBinding receives component and root, and the
 * static factories return instances from DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemMenuFavoriteCardItemBinding extends PlainBinding {
  public ItemMenuFavoriteCardItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemMenuFavoriteCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_menu_favorite_card_item, parent, attachToParent);
  }

  public static ItemMenuFavoriteCardItemBinding bind(View view) {
    // A root inflated from another binding layout throws ClassCastException at the implicit cast.
    return DataBindingUtil.bind(view);
  }
}
