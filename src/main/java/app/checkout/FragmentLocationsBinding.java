/*
 * Holds the views of the locations screen: a search field inside its input layout, a message line,
 * a predictions list, a map container, a restaurants list and a Compose card. No view model is
 * bound here, so callers fill and drive each view themselves. The constructor looks each view up
 * once by id, and inflate and bind go through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentLocationsBinding extends PlainBinding {
  public final TextInputLayout locationSearchLayout;

  public final TextInputEditText locationSearchInput;

  public final TextView locationMessage;

  public final RecyclerView locationPredictions;

  /**
   * A plain FrameLayout host; nothing in this binding adds children to it.
   */
  public final FrameLayout locationMapContainer;

  public final RecyclerView locationRestaurants;

  /**
   * A ComposeView, so its content comes from setContent called by whoever uses this binding.
   */
  public final ComposeView locationCard;

  public FragmentLocationsBinding(DataBindingComponent component, View root) {
    super(component, root);
    locationSearchLayout = root.findViewById(R.id.location_search_layout);
    locationSearchInput = root.findViewById(R.id.location_search_input);
    locationMessage = root.findViewById(R.id.location_message);
    locationPredictions = root.findViewById(R.id.location_predictions);
    locationMapContainer = root.findViewById(R.id.location_map_container);
    locationRestaurants = root.findViewById(R.id.location_restaurants);
    locationCard = root.findViewById(R.id.location_card);
  }

  public static FragmentLocationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_locations, parent, attachToParent);
  }

  public static FragmentLocationsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
