/*
 * Exposes the name, distance and hours text views of the item_restaurant_listing layout, found
 * under the root once when the binding is built, so a caller can fill them right after inflate or
 * bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRestaurantListingBinding extends PlainBinding {
  public final TextView restaurantName;

  public final TextView restaurantDistance;

  public final TextView restaurantHours;

  public ItemRestaurantListingBinding(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById searches the root's whole subtree, so these ids may sit at any depth in the
    // layout.
    restaurantName = root.findViewById(R.id.restaurant_name);
    restaurantDistance = root.findViewById(R.id.restaurant_distance);
    restaurantHours = root.findViewById(R.id.restaurant_hours);
  }

  public static ItemRestaurantListingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_restaurant_listing, parent, attachToParent);
  }

  public static ItemRestaurantListingBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
