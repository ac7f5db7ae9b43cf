/*
 * Binding for item_favorite_card_item whose constructor only forwards to PlainBinding; the static
 * inflate and bind factories return instances via DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemFavoriteCardItemBinding extends PlainBinding {
  public ItemFavoriteCardItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemFavoriteCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent supplies layout params but does not receive the views.
    return DataBindingUtil.inflate(inflater, R.layout.item_favorite_card_item, parent, attachToParent);
  }

  public static ItemFavoriteCardItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
