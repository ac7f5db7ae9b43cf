/*
 * Exposes the restaurant name, distance and hours views of layout_map_restaurant_hours. It looks
 * up the same three ids as ItemRestaurantListingBinding, but inside this layout, resolving them
 * once when the binding is built.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutMapRestaurantHoursBinding extends PlainBinding {
  public final TextView restaurantName;

  public final TextView restaurantDistance;

  public final TextView restaurantHours;

  public LayoutMapRestaurantHoursBinding(DataBindingComponent component, View root) {
    super(component, root);
    // An id missing from this layout leaves its field null rather than failing here.
    restaurantName = root.findViewById(R.id.restaurant_name);
    restaurantDistance = root.findViewById(R.id.restaurant_distance);
    restaurantHours = root.findViewById(R.id.restaurant_hours);
  }

  public static LayoutMapRestaurantHoursBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_map_restaurant_hours, parent, attachToParent);
  }

  public static LayoutMapRestaurantHoursBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
