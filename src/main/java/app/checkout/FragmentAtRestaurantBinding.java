/*
 * Binds the fragment_at_restaurant layout. The class holds no views and only offers ways to create
 * the binding.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentAtRestaurantBinding extends PlainBinding {
  public FragmentAtRestaurantBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentAtRestaurantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_at_restaurant, parent, attachToParent);
  }

  /**
   * Serves a view inflated elsewhere from the same layout, returning the binding the view already
   * carries if there is one.
   */
  public static FragmentAtRestaurantBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
