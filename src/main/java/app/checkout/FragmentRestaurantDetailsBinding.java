/*
 * Carries no view fields or state. Its two factories hand the restaurant details layout to
 * DataBindingUtil and return the result typed as this class.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentRestaurantDetailsBinding extends PlainBinding {
  public FragmentRestaurantDetailsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * When attachToParent is true the new view is added to parent, yet the returned binding still
   * wraps the layout's own root.
   */
  public static FragmentRestaurantDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_restaurant_details, parent, attachToParent);
  }

  public static FragmentRestaurantDetailsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
