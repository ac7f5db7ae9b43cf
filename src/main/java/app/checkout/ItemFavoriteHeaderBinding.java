/*
 * Binding for item_favorite_header: PlainBinding receives component and root, and DataBindingUtil
 * backs both static factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemFavoriteHeaderBinding extends PlainBinding {
  public ItemFavoriteHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemFavoriteHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the inflated views are added to parent or parent only
    // supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_favorite_header, parent, attachToParent);
  }

  public static ItemFavoriteHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
