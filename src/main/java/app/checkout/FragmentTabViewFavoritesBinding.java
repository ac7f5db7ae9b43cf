/*
 * Field-less binding for the favorites tab layout, created only through DataBindingUtil by its two
 * factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentTabViewFavoritesBinding extends PlainBinding {
  public FragmentTabViewFavoritesBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentTabViewFavoritesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_tab_view_favorites, parent, attachToParent);
  }

  /**
   * Returns the binding already attached to view if there is one, otherwise binds it; view must be
   * this layout's root.
   */
  public static FragmentTabViewFavoritesBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
