/*
 * Binding for item_menu_favorite_footer with no view fields of its own; new views come from
 * inflate and existing ones are wrapped by bind, both through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemMenuFavoriteFooterBinding extends PlainBinding {
  public ItemMenuFavoriteFooterBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemMenuFavoriteFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when attachToParent is false and the views are not added.
    return DataBindingUtil.inflate(inflater, R.layout.item_menu_favorite_footer, parent, attachToParent);
  }

  public static ItemMenuFavoriteFooterBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
