/*
 * Binding for item_menu_favorite_header whose constructor forwards to PlainBinding; inflate and
 * bind delegate to DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemMenuFavoriteHeaderBinding extends PlainBinding {
  public ItemMenuFavoriteHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemMenuFavoriteHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent chooses between adding the views to parent and using parent only for layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.item_menu_favorite_header, parent, attachToParent);
  }

  public static ItemMenuFavoriteHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
