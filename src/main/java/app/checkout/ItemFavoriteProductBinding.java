/*
 * Binding for item_favorite_product: the constructor forwards both arguments to PlainBinding, and
 * instances are obtained through DataBindingUtil in inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemFavoriteProductBinding extends PlainBinding {
  public ItemFavoriteProductBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemFavoriteProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // If attachToParent is false, parent only shapes the layout params and the views stay
    // detached.
    return DataBindingUtil.inflate(inflater, R.layout.item_favorite_product, parent, attachToParent);
  }

  public static ItemFavoriteProductBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
