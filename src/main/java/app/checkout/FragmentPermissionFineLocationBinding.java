/*
 * Binds the fine-location permission screen and wires its single allow button to a
 * PermissionViewModel. No reference to the view model is stored, so a later setViewModel simply
 * replaces the click handler.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

import permission.PermissionViewModel;

public class FragmentPermissionFineLocationBinding extends PlainBinding {
  public final Button buttonAllow;

  public FragmentPermissionFineLocationBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The same R.id.button_allow id appears in the background-location and notification screens.
    buttonAllow = root.findViewById(R.id.button_allow);
  }

  public static FragmentPermissionFineLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_permission_fine_location, parent, attachToParent);
  }

  public static FragmentPermissionFineLocationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  /** The allow button asks the view model for the system prompt. */
  public void setViewModel(PermissionViewModel viewModel) {
    buttonAllow.setOnClickListener(v -> viewModel.requestPermission());
  }
}
